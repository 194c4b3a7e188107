/*
 * Builds the home screen's state from the app database and the clock. The top-level calcProgress
 * turns one reading plan and the list of read chapters into a ReadingPlanProgress snapshot.
 * HomeViewModel opens the DAOs once and exposes each query as a StateFlow through stateIn with
 * WhileSubscribed(5000), so a query keeps running for five seconds after its last collector
 * leaves. The derived flows (series counts, plan progress and today's reading) are recomputed only
 * when one of their sources emits. Values that depend on the clock read the time at that moment,
 * so they do not advance while the sources stay quiet.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.BibleConfig
import com.syvivik.bibliadosemeador.Note
import com.syvivik.bibliadosemeador.NoteDao
import com.syvivik.bibliadosemeador.NoteDatabase
import com.syvivik.bibliadosemeador.PreachingSchedule
import com.syvivik.bibliadosemeador.PreachingScheduleDao
import com.syvivik.bibliadosemeador.ReadChapter
import com.syvivik.bibliadosemeador.ReadingPlan
import com.syvivik.bibliadosemeador.ReadingPlanDao
import com.syvivik.bibliadosemeador.Series
import com.syvivik.bibliadosemeador.SeriesDao
import java.time.LocalDate
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.ceil
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Every entry in readChaptersList counts as one chapter read, with no check for repeats. All time
 * values are epoch milliseconds, and one day is 86,400,000 ms.
 */
fun calcProgress(plan: ReadingPlan, readChaptersList: List<ReadChapter>): ReadingPlanProgress {
    // The chapter total is the sum of the sizes of every value in BibleConfig.booksVerses, so the
    // whole Bible is always the target, whatever the plan.
    val totalChapters = BibleConfig.booksVerses.values.sumOf { it.size }
    val chaptersRead = readChaptersList.size
    // Clamped at zero so that more read entries than chapters never give a negative remainder.
    val chaptersRemaining = maxOf(0, totalChapters - chaptersRead)
    // For example, 250 read out of a total of 1000 gives 25.0.
    val percentComplete = (chaptersRead.toFloat() / totalChapters.toFloat()) * 100f
    val now = System.currentTimeMillis()
    // The subtraction is done in Long and integer division floors partial days, so 36 hours counts
    // as 1 day. A start date in the future is clamped to 0.
    val elapsedDays = maxOf(0, ((now - plan.startDate) / (24 * 60 * 60 * 1000)).toInt())
    // This pace is kept unrounded. For example, 1000 chapters over 365 days gives about 2.74 per
    // day.
    val chaptersPerDay = totalChapters.toFloat() / plan.targetDays.toFloat()
    // Math.round on a Float returns an Int, and the result is capped at the total. For example, at
    // day 10 with 2.74 per day this gives round(27.4) = 27.
    val expectedChapters = minOf(
        totalChapters,
        Math.round(elapsedDays * chaptersPerDay)
    )
    // A positive value means ahead of plan. Reading 30 against 27 expected gives "Adiantado (+3
    // cap.)". Reading 20 gives -7, and the label shows "-7" because the sign comes from the number
    // itself.
    val chaptersDelta = chaptersRead - expectedChapters
    val isBehind = chaptersDelta < 0
    val statusLabel = when {
        chaptersDelta > 0 -> "Adiantado (+${chaptersDelta} cap.)"
        chaptersDelta < 0 -> "Atrasado (${chaptersDelta} cap.)"
        else -> "Em dia"
    }

    // The divisor is at least 1, so on the start day the chapters read so far are averaged over
    // one day.
    val avgPerDay = chaptersRead.toFloat() / maxOf(1, elapsedDays)
    // The window is the last 7×24 hours counted back from now, not seven calendar days. Its count
    // is always divided by 7, even when the plan is younger than a week.
    val sevenDaysAgo = now - 7L * 24 * 60 * 60 * 1000
    val recentCount = readChaptersList.count { it.readAt >= sevenDaysAgo }
    val avgLast7 = recentCount.toFloat() / 7f
    // The Long conversion matters: in Int, targetDays × 86,400,000 overflows past about 24 days.
    val targetEndDate = plan.startDate + plan.targetDays.toLong() * 24 * 60 * 60 * 1000
    // At least 1, so dividing by it for dailyReadingMins never divides by zero, even after the
    // target date has passed.
    val daysRemaining = maxOf(1, plan.targetDays - elapsedDays)
    // The finish date uses the reader's own average once it is above 0.05 chapters per day, and
    // the planned pace otherwise. For example, 200 remaining at 2 per day gives ceil(100) = 100
    // days from now.
    val estimatedCompletion = if (chaptersRead > 0 && avgPerDay > 0.05f) {
        val projectedDays = ceil(chaptersRemaining / avgPerDay).toLong()
        now + projectedDays * 24 * 60 * 60 * 1000
    } else {
        val required = ceil(chaptersRemaining / chaptersPerDay).toLong()
        now + required * 24 * 60 * 60 * 1000
    }
    // Whole days from now to the estimated finish, never negative, passed on as daysDelayOrEarly.
    val estimatedDaysRemaining = maxOf(0, ((estimatedCompletion - now) / (24 * 60 * 60 * 1000)).toInt())
    // Assumes 4 minutes per chapter. For example, 600 remaining chapters gives 2400 / 60 = 40
    // hours.
    val estimatedHoursLeft = (chaptersRemaining * 4) / 60f

    // dailyReadingMins spreads the remaining chapters over the remaining days at 4 minutes each,
    // so 600 over 100 days gives 24. consistencyGrid is always empty here.
    return ReadingPlanProgress(
        planId = plan.id,
        planName = plan.name,
        planType = plan.planType,
        startDate = plan.startDate,
        targetDays = plan.targetDays,
        totalUnits = totalChapters,
        completedUnits = chaptersRead,
        remainingUnits = chaptersRemaining,
        percentage = percentComplete,
        daysPassed = elapsedDays,
        targetUnitsPerDay = chaptersPerDay,
        expectedUnitsProgressed = expectedChapters,
        unitsOffset = chaptersDelta,
        statusMessage = statusLabel,
        isBehindSchedule = isBehind,
        currentUnitsPerDay = avgPerDay,
        weeklyUnitsPerDay = avgLast7,
        paceDue = targetEndDate,
        paceActualLong = estimatedCompletion,
        daysDelayOrEarly = estimatedDaysRemaining,
        dailyReadingMins = Math.round(chaptersRemaining.toFloat() / daysRemaining * 4f),
        totalHoursLeft = estimatedHoursLeft,
        consistencyGrid = emptyList()
    )
}

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * All four DAOs come from the single database instance obtained here.
     */
    private val db = NoteDatabase.getDatabase(application)
    private val noteDao: NoteDao = db.noteDao()
    private val scheduleDao: PreachingScheduleDao = db.preachingScheduleDao()
    private val seriesDao: SeriesDao = db.seriesDao()
    private val readingPlanDao: ReadingPlanDao = db.readingPlanDao()

    // The verse changes once per calendar day
    val dailyVerse: DailyVerse = CURATED_VERSES[abs(LocalDate.now().toEpochDay().toInt()) % CURATED_VERSES.size]

    /**
     * The cutoff time is read once, when the ViewModel is built, so "upcoming" is measured from
     * that moment and not from each emission.
     */
    val upcomingSchedule: StateFlow<PreachingSchedule?> = scheduleDao.getUpcomingSchedule(System.currentTimeMillis())
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Passes the fixed arguments 8 and 0 and holds an empty list until the first emission.
     */
    val recentNotes: StateFlow<List<Note>> = noteDao.getRecentSermons(8, 0)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Also feeds seriesSermonCounts, which is why it is shared as a StateFlow.
     */
    internal val allNotes: StateFlow<List<Note>> = noteDao.getAllNotes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allSeries: StateFlow<List<Series>> = seriesDao.getAllSeries()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Each series id maps to the number of notes whose idSeries equals it. A series with no notes
     * maps to 0, and notes that point to an unknown series are ignored. The map starts empty
     * because both inputs start empty.
     */
    val seriesSermonCounts: StateFlow<Map<String, Int>> = combine(allNotes, allSeries) { notes, series ->
        series.associate { s -> s.id to notes.count { it.idSeries == s.id } }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Prefers an active plan whose planType is "FREE", falls back to the first active plan, and
     * gives null when no plan is active. Each emission of either source calls calcProgress again
     * with a fresh time.
     */
    val planProgress: StateFlow<ReadingPlanProgress?> = combine(
        readingPlanDao.getActivePlans().map { plans -> plans.find { it.planType == "FREE" } ?: plans.firstOrNull() },
        readingPlanDao.getReadChapters()
    ) { plan: ReadingPlan?, chapters: List<ReadChapter> ->
        if (plan == null) null else calcProgress(plan, chapters)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Selects the plan the same way as planProgress, through its own DAO subscriptions, and emits
     * null when no plan is active.
     */
    val dailyReadingProgress: StateFlow<DailyReadingProgress?> = combine(
        readingPlanDao.getActivePlans().map { plans -> plans.find { it.planType == "FREE" } ?: plans.firstOrNull() },
        readingPlanDao.getReadChapters()
    ) { plan: ReadingPlan?, chapters: List<ReadChapter> ->
        if (plan == null) return@combine null

        val now = System.currentTimeMillis()
        // Local midnight in the default Calendar's time zone, recomputed on each emission.
        val startOfDay = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

        // The range is inclusive, so a chapter stamped exactly at midnight or exactly at now
        // counts as read today.
        val chaptersReadToday = chapters.count { it.readAt in startOfDay..now }

        val totalChapters = BibleConfig.booksVerses.values.sumOf { it.size }
        // Rounded to the nearest whole chapter and never below 1. For example, 1000 / 365 ≈ 2.74
        // becomes 3, whereas calcProgress keeps the unrounded 2.74.
        val targetChaptersPerDay = Math.max(1, Math.round(totalChapters.toFloat() / plan.targetDays))

        // The flag is true once today's count reaches the rounded target.
        DailyReadingProgress(
            chaptersReadToday,
            targetChaptersPerDay,
            chaptersReadToday >= targetChaptersPerDay
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Chooses the greeting from the local hour: 5–11 gives "Bom dia", 12–17 gives "Boa tarde", and
     * any other hour gives "Boa noite". A null or blank name returns the greeting alone; otherwise
     * the result is "Boa tarde, <name>".
     */
    fun buildGreeting(userName: String?): String {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val saudacao = when {
            hour in 5..11 -> "Bom dia"
            hour in 12..17 -> "Boa tarde"
            else -> "Boa noite"
        }
        return if (userName.isNullOrBlank()) saudacao else "$saudacao, $userName"
    }

    companion object {
        /**
         * dailyVerse picks index abs(epochDay) % size, so with these 30 entries each verse comes
         * back every 30 days. For example, epoch day 20000 gives index 20, the 21st entry. Adding
         * or removing an entry changes which verse appears on a given day.
         */
        val CURATED_VERSES: List<DailyVerse> = listOf(
            DailyVerse("Porque Deus amou o mundo de tal maneira que deu o seu Filho unigênito, para que todo aquele que nele crê não pereça, mas tenha a vida eterna.", "João 3:16"),
            DailyVerse("O Senhor é o meu pastor; nada me faltará.", "Salmos 23:1"),
            DailyVerse("Tudo posso naquele que me fortalece.", "Filipenses 4:13"),
            DailyVerse("Porque eu sei os planos que tenho para vocês, diz o Senhor, planos de fazê-los prosperar e não de causar dano, planos de dar a vocês esperança e um futuro.", "Jeremias 29:11"),
            DailyVerse("Confie no Senhor de todo o seu coração e não se apoie em seu próprio entendimento; reconheça o Senhor em todos os seus caminhos, e ele endireitará as suas veredas.", "Provérbios 3:5-6"),
            DailyVerse("Buscai, primeiro, o reino de Deus e a sua justiça, e todas estas coisas vos serão acrescentadas.", "Mateus 6:33"),
            DailyVerse("Não vos conformeis com este século, mas transformai-vos pela renovação da vossa mente, para que experimenteis qual seja a boa, agradável e perfeita vontade de Deus.", "Romanos 12:2"),
            DailyVerse("O coração do homem planeja o seu caminho, mas o Senhor lhe dirige os passos.", "Provérbios 16:9"),
            DailyVerse("Não te preocupes com coisa alguma; pelo contrário, apresente a Deus as suas petições por meio da oração e da súplica, com ação de graças.", "Filipenses 4:6"),
            DailyVerse("Vinde a mim, todos os que estais cansados e sobrecarregados, e eu vos aliviarei.", "Mateus 11:28"),
            DailyVerse("A fé é a certeza daquilo que esperamos e a prova das coisas que não vemos.", "Hebreus 11:1"),
            DailyVerse("O Senhor te guardará de todo o mal; guardará a tua alma.", "Salmos 121:7"),
            DailyVerse("Alegrai-vos sempre no Senhor; outra vez digo: Alegrai-vos!", "Filipenses 4:4"),
            DailyVerse("Eu sou o caminho, a verdade e a vida. Ninguém vem ao Pai, a não ser por mim.", "João 14:6"),
            DailyVerse("O amor é paciente, o amor é bondoso. Não inveja, não se vangloria, não se orgulha.", "1 Coríntios 13:4"),
            DailyVerse("Ora, a fé vem pelo ouvir, e o ouvir, pela palavra de Cristo.", "Romanos 10:17"),
            DailyVerse("E conhecereis a verdade, e a verdade vos libertará.", "João 8:32"),
            DailyVerse("Sede fortes e corajosos. Não tenhais medo, nem vos assusteis; pois o Senhor, vosso Deus, irá convosco; nunca vos deixará nem vos abandonará.", "Deuteronômio 31:6"),
            DailyVerse("O Senhor é a minha luz e a minha salvação; a quem temerei?", "Salmos 27:1"),
            DailyVerse("Mas os que esperam no Senhor renovarão as suas forças; subirão com asas como águias; correrão e não se cansarão.", "Isaías 40:31"),
            DailyVerse("Não há amor maior do que dar a vida pelos amigos.", "João 15:13"),
            DailyVerse("Sois a luz do mundo. Não se pode esconder uma cidade construída sobre um monte.", "Mateus 5:14"),
            DailyVerse("Deus é amor, e quem permanece no amor permanece em Deus, e Deus nele.", "1 João 4:16"),
            DailyVerse("O início da sabedoria é o temor do Senhor; bom entendimento têm todos os que praticam os seus mandamentos.", "Salmos 111:10"),
            DailyVerse("Porque para mim o viver é Cristo e o morrer é ganho.", "Filipenses 1:21"),
            DailyVerse("Sede cheios do Espírito Santo, sempre dando graças a Deus Pai por tudo.", "Efésios 5:18,20"),
            DailyVerse("Portai-vos como homens, sede fortes! Fazei tudo com amor.", "1 Coríntios 16:13-14"),
            DailyVerse("Pois sou o Senhor, teu Deus, que te sustenta pela minha destra justa.", "Isaías 41:13"),
            DailyVerse("Bemaventurados os puros de coração, pois eles verão a Deus.", "Mateus 5:8"),
            DailyVerse("Toda a Escritura é inspirada por Deus e útil para o ensino, para a repreensão, para a correção e para a instrução na justiça.", "2 Timóteo 3:16")
        )
    }
}
