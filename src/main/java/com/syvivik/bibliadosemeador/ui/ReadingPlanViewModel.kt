/*
 * Tracks Bible reading plans and chapter progress for the screens, exposing database queries as
 * StateFlows that stay live for five seconds after the last collector leaves. Every write runs on
 * the IO dispatcher and goes to the local DAO first, stamped with the signed-in user id and
 * isSynced false; a background push through SyncRepository follows, only when a session exists.
 * FREE plans measure progress in chapters against the whole Bible, while PREDEFINED plans measure
 * completed days and read their daily readings through PredefinedPlanManager. Progress and
 * completed-day flows are cached per plan id, so the same StateFlow instance is handed back on
 * repeated calls.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.BibleConfig
import com.syvivik.bibliadosemeador.NoteDatabase
import com.syvivik.bibliadosemeador.PlanDay
import com.syvivik.bibliadosemeador.PlanDayCompletion
import com.syvivik.bibliadosemeador.PredefinedPlanInfo
import com.syvivik.bibliadosemeador.PredefinedPlanManager
import com.syvivik.bibliadosemeador.ReadChapter
import com.syvivik.bibliadosemeador.ReadingPlan
import com.syvivik.bibliadosemeador.SyncRepository
import com.syvivik.bibliadosemeador.supabase
import io.github.jan.supabase.auth.auth
import java.util.Calendar
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadingPlanViewModel(application: Application) : AndroidViewModel(application) {

    private val database = NoteDatabase.getDatabase(application)
    internal val dao = database.readingPlanDao()
    private val syncRepository = SyncRepository(database)
    private val planManager = PredefinedPlanManager(application)
    /**
     * Null when there is no auth session; rows are then stored without a user and the sync helpers
     * skip their push.
     */
    private fun currentUserId(): String? = supabase.auth.currentSessionOrNull()?.user?.id

    /**
     * WhileSubscribed(5000) keeps the query running for five seconds after the last collector
     * stops, so a brief screen change does not restart it; emptyList is shown until the first
     * result.
     */
    val activePlans = dao.getActivePlans()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _predefinedPlans = MutableStateFlow<List<PredefinedPlanInfo>>(emptyList())
    val predefinedPlans: StateFlow<List<PredefinedPlanInfo>> = _predefinedPlans

    /**
     * The plan catalogue is loaded once, off the main thread; until it finishes, predefinedPlans
     * holds an empty list.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            _predefinedPlans.value = planManager.listAvailablePlans()
        }
    }

    // Transient StateFlow to signal which plan and day was just marked as complete.
    private val _completedDayNotification = MutableStateFlow<Pair<String, Int>?>(null)
    val completedDayNotification: StateFlow<Pair<String, Int>?> = _completedDayNotification

    /**
     * Reads the plan once with first(), so later renames are not reflected; a missing plan falls
     * back to a default name. The pair stays set until clearCompletedDayNotification resets it to
     * null.
     */
    fun setLastCompletedDayNotification(planId: String, day: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val plan = dao.getPlanById(planId).first()
            val planName = plan?.name ?: "Plano de Leitura"
            _completedDayNotification.value = planName to day
        }
    }

    fun clearCompletedDayNotification() {
        _completedDayNotification.value = null
    }

    val readChapters = dao.getReadChapters()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Each plan id keeps one StateFlow, so repeated calls from the UI share one upstream query
     * instead of creating a new stateIn each time; nothing in this class removes entries.
     */
    private val progressCache = mutableMapOf<String, StateFlow<ReadingPlanProgress?>>()
    private val completedDaysCache = mutableMapOf<String, StateFlow<List<PlanDayCompletion>>>()

    fun getPlanProgress(planId: String): StateFlow<ReadingPlanProgress?> {
        return progressCache.getOrPut(planId) {
            // flatMapLatest cancels the previous inner flow whenever the plan row changes, so
            // switching type or deleting the plan rebuilds the combination; any type other than
            // PREDEFINED is treated as a free plan.
            dao.getPlanById(planId).flatMapLatest { plan ->
                if (plan == null) {
                    flowOf(null)
                } else if (plan.planType == "PREDEFINED") {
                    // combine reruns the calculation whenever the completed days or the read
                    // chapters change, with the plan held fixed by flowOf.
                    combine(
                        flowOf(plan),
                        dao.getCompletedDays(planId),
                        dao.getReadChapters()
                    ) { p, completed, chapters ->
                        calculatePredefinedProgress(p, completed, chapters)
                    }
                } else {
                    // Free progress counts every read chapter in the table, not only those read
                    // after this plan's start date.
                    combine(
                        flowOf(plan),
                        dao.getReadChapters()
                    ) { p, chapters ->
                        calculateFreeProgress(p, chapters)
                    }
                }
            }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
        }
    }

    fun getCompletedDays(planId: String): StateFlow<List<PlanDayCompletion>> =
        completedDaysCache.getOrPut(planId) {
            dao.getCompletedDays(planId).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
        }

    // --- Free Plan Management ---

    fun createOrUpdateFreePlan(targetDays: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // For example, 90 gives "Bíblia em 3 Meses", while 45 falls through to "Plano
            // Personalizado (45 dias)".
            val name = when (targetDays) {
                60 -> "Bíblia em 2 Meses"
                90 -> "Bíblia em 3 Meses"
                180 -> "Bíblia em 6 Meses"
                365 -> "Bíblia em 1 Ano"
                730 -> "Bíblia em 2 Anos"
                else -> "Plano Personalizado ($targetDays dias)"
            }
            
            // Create a new FREE plan starting today
            val newPlan = ReadingPlan(
                name = name,
                startDate = System.currentTimeMillis(),
                targetDays = targetDays,
                planType = "FREE",
                planFileName = null,
                userId = currentUserId(),
                isSynced = false,
            )
            dao.upsertPlan(newPlan)
            // Called after the local write, so the push sees the new row.
            trySyncPlans()
        }
    }

    // --- Predefined Plan Management ---

    fun activatePredefinedPlan(info: PredefinedPlanInfo) {
        viewModelScope.launch(Dispatchers.IO) {
            val newPlan = ReadingPlan(
                name = info.name,
                startDate = System.currentTimeMillis(),
                targetDays = info.totalDays,
                planType = "PREDEFINED",
                planFileName = info.fileName,
                userId = currentUserId(),
                isSynced = false,
            )
            dao.upsertPlan(newPlan)
            trySyncPlans()
        }
    }

    /**
     * Removal is soft. A predefined plan also clears its own day completions; for a free plan,
     * deleteHistory clears every read chapter, because chapter rows carry no plan id. Chapters are
     * pushed only on that branch, since only then did they change.
     */
    fun deletePlan(planId: String, planType: String, deleteHistory: Boolean = false) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.softDeletePlan(planId)
            if (planType == "PREDEFINED") {
                dao.softClearDayCompletions(planId)
            } else if (deleteHistory) {
                dao.softClearAllReadChapters()
                trySyncChapters()
            }
            trySyncPlans()
        }
    }

    // --- Reading Tracking ---

    fun markChapterRead(bookId: Int, chapter: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // isSynced false flags the row for the next push; the chapter sync then runs.
            dao.markChapterRead(ReadChapter(bookId, chapter, userId = currentUserId(), isSynced = false))
            trySyncChapters()
        }
    }

    fun unmarkChapterRead(bookId: Int, chapter: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            dao.softUnmarkChapterRead(bookId, chapter)
            trySyncChapters()
        }
    }

    /**
     * Unlike getPlanProgress, each call builds a new StateFlow, so callers should keep the result
     * rather than call this again on every recomposition.
     */
    fun isChapterRead(bookId: Int, chapter: Int): StateFlow<Boolean> {
        return dao.isChapterRead(bookId, chapter).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    }

    /**
     * The completion is logged before the plan is read. If the plan is gone or has no
     * planFileName, the launch returns early with only the completion saved, and no chapter sync
     * runs.
     */
    fun markDayCompleted(planId: String, day: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Log day completion
            dao.markDayCompleted(PlanDayCompletion(planId = planId, day = day, userId = currentUserId(), isSynced = false))
            
            // Automatically mark all chapters of that day as read
            val plan = dao.getPlanById(planId).first() ?: return@launch
            val fileName = plan.planFileName ?: return@launch
            val planDay = planManager.readDay(fileName, day)
            val userId = currentUserId()
            if (planDay != null) {
                planDay.readings.forEach { reading ->
                    for (chapter in reading.startChapter..reading.endChapter) {
                        dao.markChapterRead(ReadChapter(reading.bookId, chapter, userId = userId, isSynced = false))
                    }
                }
            }
            trySyncChapters()
        }
    }

    /**
     * Mirrors markDayCompleted. Chapters are unmarked by book and chapter alone, so a chapter
     * shared with another plan day or read outside the plan is cleared as well.
     */
    fun unmarkDayCompleted(planId: String, day: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Remove logged completion
            dao.softUnmarkDayCompleted(planId, day)
            
            // Unmark all chapters for that day
            val plan = dao.getPlanById(planId).first() ?: return@launch
            val fileName = plan.planFileName ?: return@launch
            val planDay = planManager.readDay(fileName, day)
            if (planDay != null) {
                planDay.readings.forEach { reading ->
                    for (chapter in reading.startChapter..reading.endChapter) {
                        dao.softUnmarkChapterRead(reading.bookId, chapter)
                    }
                }
            }
            trySyncChapters()
        }
    }

    fun isDayCompleted(planId: String, day: Int): StateFlow<Boolean> {
        return dao.isDayCompleted(planId, day).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    }

    /**
     * Toggles one chapter within a plan day. Unchecking also drops the day's completion, since the
     * day is no longer fully read; checking may complete the day.
     */
    fun toggleChapterReadAndCheckDay(plan: ReadingPlan, day: Int, bookId: Int, chapter: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // first() takes a single snapshot of the current read state instead of collecting.
            val isRead = dao.isChapterRead(bookId, chapter).first()
            if (isRead) {
                // Uncheck chapter
                dao.softUnmarkChapterRead(bookId, chapter)
                dao.softUnmarkDayCompleted(plan.id, day)
            } else {
                // Check chapter
                dao.markChapterRead(ReadChapter(bookId, chapter, userId = currentUserId(), isSynced = false))
                
                // Check if all chapters of the day are now read
                val fileName = plan.planFileName
                if (fileName != null) {
                    val planDay = planManager.readDay(fileName, day)
                    val readings = planDay?.readings ?: emptyList()
                    // Expands every reading into (bookId, chapter) pairs, so 3 to 5 of book 1
                    // gives (1,3), (1,4) and (1,5).
                    val allChaptersInDay = readings.flatMap { reading ->
                        (reading.startChapter..reading.endChapter).map { reading.bookId to it }
                    }
                    
                    // Checking against DB
                    val allRead = allChaptersInDay.all { (b, c) ->
                        if (b == bookId && c == chapter) true
                        else dao.isChapterRead(b, c).first()
                    }
                    
                    if (allRead) {
                        dao.markDayCompleted(PlanDayCompletion(planId = plan.id, day = day, userId = currentUserId(), isSynced = false))
                    }
                }
            }
            trySyncChapters()
        }
    }

    /**
     * Returns null for plans without a planFileName, such as FREE plans.
     */
    fun getPlanDayReadings(plan: ReadingPlan, day: Int): PlanDay? {
        val fileName = plan.planFileName ?: return null
        return planManager.readDay(fileName, day)
    }

    /**
     * Uses the same day calculation as getTodayPlanDay and then loads that day's readings from the
     * plan file.
     */
    fun getTodayReadings(plan: ReadingPlan): PlanDay? {
        val fileName = plan.planFileName ?: return null
        val currentTime = System.currentTimeMillis()
        val diffMillis = currentTime - plan.startDate
        val daysPassed = (diffMillis / (1000L * 60 * 60 * 24)).toInt()
        val currentDay = (daysPassed + 1).coerceIn(1, plan.targetDays)
        return planManager.readDay(fileName, currentDay)
    }

    /**
     * Counts whole 24-hour periods since startDate, not calendar days. Started 36 hours ago gives
     * daysPassed 1 and day 2. A future start truncates toward zero and coerceIn lifts it to 1.
     * coerceIn throws if targetDays is below 1.
     */
    fun getTodayPlanDay(plan: ReadingPlan): Int {
        val currentTime = System.currentTimeMillis()
        val diffMillis = currentTime - plan.startDate
        val daysPassed = (diffMillis / (1000L * 60 * 60 * 24)).toInt()
        return (daysPassed + 1).coerceIn(1, plan.targetDays)
    }

    /**
     * Suspends and reads the plan file on the IO dispatcher, so it is safe to call from the main
     * thread.
     */
    suspend fun loadPlanDays(fileName: String): List<PlanDay> = withContext(Dispatchers.IO) {
        planManager.readPlanDays(fileName)
    }

    // --- Progress Calculation Logic ---

    private fun calculateFreeProgress(plan: ReadingPlan, readChapters: List<ReadChapter>): ReadingPlanProgress {
        // The total is the sum of the sizes of every book's entry in BibleConfig.booksVerses.
        val totalChapters = BibleConfig.booksVerses.values.sumOf { it.size }
        val chaptersReadCount = readChapters.size
        val chaptersRemaining = maxOf(0, totalChapters - chaptersReadCount)
        val percentage = (chaptersReadCount.toFloat() / totalChapters) * 100f

        // Calculate expected chapters read based on start date
        val currentTime = System.currentTimeMillis()
        val daysPassed = maxOf(0, ((currentTime - plan.startDate) / (1000L * 60 * 60 * 24)).toInt())
        val targetChaptersPerDay = totalChapters.toFloat() / plan.targetDays
        // Example: with 1200 total chapters and 365 target days, the rate is about 3.29 per day;
        // after 10 days, 32.9 truncates to 32 expected. Reading 40 gives diff 8 and "Adiantado (+8
        // cap.)".
        val expectedChapters = minOf(totalChapters, (daysPassed * targetChaptersPerDay).toInt())
        
        val diff = chaptersReadCount - expectedChapters
        val isBehind = diff < 0
        val statusText = when {
            diff > 0 -> "Adiantado (+${diff} cap.)"
            diff < 0 -> "Atrasado ($diff cap.)"
            else -> "Em dia"
        }

        // On day zero the raw count stands in for the rate, avoiding a division by zero.
        val chaptersPerDayActual = if (daysPassed > 0) {
            chaptersReadCount.toFloat() / daysPassed
        } else {
            chaptersReadCount.toFloat()
        }

        // Weekly progress
        val weekAgo = currentTime - (7L * 24 * 60 * 60 * 1000)
        // Counts chapters read in the last 7×24 hours and always divides by 7, even when the plan
        // is younger than a week.
        val chaptersThisWeek = readChapters.count { it.readAt >= weekAgo }
        val avgChaptersPerDayThisWeek = chaptersThisWeek / 7.0f

        // Calculate paces and ETAs
        val paceDue = plan.startDate + (plan.targetDays.toLong() * 24 * 60 * 60 * 1000)
        // If the actual rate is above 0.05 chapters per day, the finish date follows it: 100
        // remaining at 3 per day gives ceil(33.3) = 34 days. Otherwise the planned rate is used,
        // floored at 0.01 so the division never hits zero.
        val paceActualLong = if (chaptersReadCount > 0 && chaptersPerDayActual > 0.05f) {
            val daysToFinish = ceil(chaptersRemaining.toDouble() / chaptersPerDayActual).toLong()
            currentTime + (daysToFinish * 24 * 60 * 60 * 1000)
        } else {
            val plannedDaysToFinish = ceil(chaptersRemaining.toDouble() / maxOf(0.01f, targetChaptersPerDay)).toLong()
            currentTime + (plannedDaysToFinish * 24 * 60 * 60 * 1000)
        }
        // Holds the days from now until the projected finish, floored at zero, rather than a
        // signed difference from paceDue.
        val daysDelayOrEarly = maxOf(0, ((paceActualLong - currentTime) / (24 * 60 * 60 * 1000L)).toInt())

        val minutesPerChapter = 4.0f
        // Spreads the remaining chapters over the days left, with at least 1 day, at 4 minutes
        // each. Example: 300 remaining with 300 days left gives 1 per day, so 4 minutes.
        val dailyReadingMins = (chaptersRemaining.toFloat() / maxOf(1, plan.targetDays - daysPassed) * minutesPerChapter).toInt()
        // Integer multiply before the float divide: 300 × 4 = 1200, and 1200 / 60 = 20 hours.
        val totalHoursLeft = chaptersRemaining * 4 / 60f

        val grid = generateConsistencyGrid(readChapters)

        return ReadingPlanProgress(
            planId = plan.id,
            planName = plan.name,
            planType = "FREE",
            startDate = plan.startDate,
            targetDays = plan.targetDays,
            totalUnits = totalChapters,
            completedUnits = chaptersReadCount,
            remainingUnits = chaptersRemaining,
            percentage = percentage,
            daysPassed = daysPassed,
            targetUnitsPerDay = targetChaptersPerDay,
            expectedUnitsProgressed = expectedChapters,
            unitsOffset = diff,
            statusMessage = statusText,
            isBehindSchedule = isBehind,
            currentUnitsPerDay = chaptersPerDayActual,
            weeklyUnitsPerDay = avgChaptersPerDayThisWeek,
            paceDue = paceDue,
            paceActualLong = paceActualLong,
            daysDelayOrEarly = daysDelayOrEarly,
            dailyReadingMins = dailyReadingMins,
            totalHoursLeft = totalHoursLeft,
            consistencyGrid = grid
        )
    }

    /**
     * Progress for file-based plans is measured in completed days; chapter figures are estimates
     * derived from the day count.
     */
    private fun calculatePredefinedProgress(plan: ReadingPlan, completedDays: List<PlanDayCompletion>, readChapters: List<ReadChapter>): ReadingPlanProgress {
        val totalDays = plan.targetDays
        val daysCompletedCount = completedDays.size
        val percentage = (daysCompletedCount.toFloat() / totalDays) * 100f

        val currentTime = System.currentTimeMillis()
        val daysPassed = maxOf(0, ((currentTime - plan.startDate) / (1000L * 60 * 60 * 24)).toInt())
        val currentDayExpected = (daysPassed + 1).coerceIn(1, totalDays)

        // Assumes an average of 4 chapters per day
        val totalChapters = totalDays * 4
        // Each completed day counts as 4 chapters, so 10 completed days report 40 chapters read
        // out of targetDays × 4.
        val chaptersRead = daysCompletedCount * 4
        val chaptersRemaining = maxOf(0, totalChapters - chaptersRead)

        // Today is included in the expectation: on the start day daysPassed is 0, so 1 day is
        // expected. A fresh plan with nothing completed therefore shows "Atrasado (1 dias)".
        val expectedDays = minOf(totalDays, daysPassed + 1)
        val diffDays = daysCompletedCount - expectedDays
        val isBehind = diffDays < 0
        val statusText = when {
            diffDays > 0 -> "Adiantado (+${diffDays} dias)"
            diffDays < 0 -> "Atrasado (${Math.abs(diffDays)} dias)"
            else -> "Em dia"
        }

        val paceDue = plan.startDate + (totalDays.toLong() * 24 * 60 * 60 * 1000)
        // At least 1, so the projected finish stays at least a day ahead even when every day is
        // complete. The same value is returned as daysDelayOrEarly.
        val daysToFinishLong = maxOf(1, totalDays - daysCompletedCount)
        val paceActualLong = currentTime + (daysToFinishLong.toLong() * 24 * 60 * 60 * 1000)

        val daysPassedActual = if (daysPassed > 0) daysPassed else 1
        // Completed days divided by elapsed days, with at least 1 elapsed day, reported in the
        // currentUnitsPerDay slot.
        val chaptersPerDayActual = daysCompletedCount.toFloat() / daysPassedActual.toFloat()
        
        val weekAgo = currentTime - (7L * 24 * 60 * 60 * 1000)
        val daysThisWeek = completedDays.count { it.completedAt >= weekAgo }
        val weeklyPace = daysThisWeek / 7.0f

        val dailyReadingMins = 20
        // A fixed 20 minutes per remaining day, so 30 days left gives 600 / 60 = 10 hours.
        val totalHoursLeft = daysToFinishLong * 20 / 60f

        // Each completion is wrapped in a ReadChapter built from its completedAt, so the grid,
        // which counts entries by timestamp, shows completed days per date; book and chapter
        // values play no part there.
        val dummyChapters = completedDays.map { 
            ReadChapter(1, 1, it.completedAt)
        }
        val grid = generateConsistencyGrid(dummyChapters)

        return ReadingPlanProgress(
            planId = plan.id,
            planName = plan.name,
            planType = "PREDEFINED",
            startDate = plan.startDate,
            targetDays = totalDays,
            totalUnits = totalChapters,
            completedUnits = chaptersRead,
            remainingUnits = chaptersRemaining,
            percentage = percentage,
            daysPassed = daysPassed,
            targetUnitsPerDay = 1.0f,
            expectedUnitsProgressed = expectedDays,
            unitsOffset = diffDays,
            statusMessage = statusText,
            isBehindSchedule = isBehind,
            currentUnitsPerDay = chaptersPerDayActual,
            weeklyUnitsPerDay = weeklyPace,
            paceDue = paceDue,
            paceActualLong = paceActualLong,
            daysDelayOrEarly = daysToFinishLong,
            dailyReadingMins = dailyReadingMins,
            totalHoursLeft = totalHoursLeft,
            consistencyGrid = grid,
            daysCompletedCount = daysCompletedCount,
            todayPlanDay = currentDayExpected
        )
    }

    /**
     * Builds 35 day cells, Monday-first weeks, oldest first, ending with the Sunday of the current
     * week. Days still ahead in this week are included.
     */
    private fun generateConsistencyGrid(readChapters: List<ReadChapter>): List<DayReadingStatus> {
        val grid = mutableListOf<DayReadingStatus>()
        val cal = Calendar.getInstance()
        val todayStartTime = getStartOfDay(System.currentTimeMillis())
        cal.timeInMillis = todayStartTime

        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) // Sunday = 1, Monday = 2, ..., Saturday = 7
        // Maps Calendar's Sunday-first numbering to a Monday-first index, so Sunday becomes 6.
        val todayIndex = when (dayOfWeek) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            else -> 6 // SUNDAY
        }

        val finalCal = Calendar.getInstance()
        finalCal.timeInMillis = todayStartTime
        // Moves forward to this week's Sunday at midnight. Example: on a Wednesday, todayIndex is
        // 2, so 4 days are added.
        finalCal.add(Calendar.DAY_OF_YEAR, 6 - todayIndex)
        val sundayEndTime = finalCal.timeInMillis

        // Generate 5 complete weeks (35 days total)
        for (i in 34 downTo 0) {
            // Steps back from that Sunday in fixed 24-hour blocks. i = 34 lands on the Monday four
            // weeks before the current week's Monday.
            val dayStart = sundayEndTime - (i * 24L * 60 * 60 * 1000)
            // End is inclusive: the last millisecond before the next day's start.
            val dayEnd = dayStart + (24L * 60 * 60 * 1000 - 1)
            val dailyCount = readChapters.count { it.readAt in dayStart..dayEnd }

            val dayCal = Calendar.getInstance()
            dayCal.timeInMillis = dayStart
            grid.add(
                DayReadingStatus(
                    dateMillis = dayStart,
                    dayOfMonth = dayCal.get(Calendar.DAY_OF_MONTH),
                    chaptersRead = dailyCount
                )
            )
        }

        return grid
    }

    /**
     * Local midnight in the device's default time zone, used as the anchor for the grid.
     */
    private fun getStartOfDay(timestamp: Long): Long {
        val cal = Calendar.getInstance()
        cal.timeInMillis = timestamp
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    /**
     * Skips the push when signed out. The push runs in its own coroutine on viewModelScope, and
     * any exception is swallowed; nothing here retries a failed push.
     */
    private fun trySyncPlans() {
        if (currentUserId() == null) return
        viewModelScope.launch {
            try { syncRepository.pushReadingPlans() } catch (_: Exception) {}
        }
    }

    private fun trySyncChapters() {
        if (currentUserId() == null) return
        viewModelScope.launch {
            try { syncRepository.pushReadChapters() } catch (_: Exception) {}
        }
    }
}
