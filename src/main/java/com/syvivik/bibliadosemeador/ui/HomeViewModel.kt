package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleConfig
import com.syvivik.bibliadosemeador.ReadChapter
import com.syvivik.bibliadosemeador.ReadingPlan
import kotlin.math.ceil

/**
 * Progress counts every chapter in BibleConfig. Each ReadChapter entry counts as one chapter read.
 */
fun calcProgress(plan: ReadingPlan, readChaptersList: List<ReadChapter>): ReadingPlanProgress {
    val totalChapters = BibleConfig.booksVerses.values.sumOf { it.size }
    val chaptersRead = readChaptersList.size
    val chaptersRemaining = maxOf(0, totalChapters - chaptersRead)
    val percentComplete = (chaptersRead.toFloat() / totalChapters.toFloat()) * 100f
    val now = System.currentTimeMillis()
    // Whole days since the start, rounded down. A start date in the future gives 0.
    val elapsedDays = maxOf(0, ((now - plan.startDate) / (24 * 60 * 60 * 1000)).toInt())
    val chaptersPerDay = totalChapters.toFloat() / plan.targetDays.toFloat()
    val expectedChapters = minOf(
        totalChapters,
        Math.round(elapsedDays * chaptersPerDay)
    )
    // This is measured in chapters, not days. For example, 30 read against 40 expected gives -10
    // and the label "Atrasado (-10 cap.)".
    val daysDelta = chaptersRead - expectedChapters
    val isBehind = daysDelta < 0
    val statusLabel = when {
        daysDelta > 0 -> "Adiantado (+${daysDelta} cap.)"
        daysDelta < 0 -> "Atrasado (${daysDelta} cap.)"
        else -> "Em dia"
    }

    // The divisor is at least 1, so on day 0 the average equals the raw count.
    val avgPerDay = chaptersRead.toFloat() / maxOf(1, elapsedDays)
    val sevenDaysAgo = now - 7L * 24 * 60 * 60 * 1000
    val recentCount = readChaptersList.count { it.readAt >= sevenDaysAgo }
    val avgLast7 = recentCount.toFloat() / 7f
    val targetEndDate = plan.startDate + plan.targetDays.toLong() * 24 * 60 * 60 * 1000
    val daysRemaining = maxOf(1, plan.targetDays - elapsedDays)
    // Uses the reader's own pace once it is above 0.05 chapters a day. Otherwise it falls back to
    // the plan's pace.
    val estimatedCompletion = if (chaptersRead > 0 && avgPerDay > 0.05f) {
        val projectedDays = ceil(chaptersRemaining / avgPerDay).toLong()
        now + projectedDays * 24 * 60 * 60 * 1000
    } else {
        val required = ceil(chaptersRemaining / chaptersPerDay).toLong()
        now + required * 24 * 60 * 60 * 1000
    }
    val estimatedDaysRemaining = maxOf(0, ((estimatedCompletion - now) / (24 * 60 * 60 * 1000)).toInt())
    val requiredChapters = chaptersRemaining
    val totalRemainingDays = daysRemaining
    // Allows 4 minutes per remaining chapter, so 300 chapters give 20 hours.
    val estimatedHours5min = (requiredChapters * 4) / 60f

    return ReadingPlanProgress(
        planId = plan.id,
        planName = plan.name,
        planType = plan.planType,
        startDate = plan.startDate,
        targetDays = plan.targetDays,
        totalChapters = totalChapters,
        chaptersRead = chaptersRead,
        chaptersRemaining = chaptersRemaining,
        percentComplete = percentComplete,
        elapsedDays = elapsedDays,
        chaptersPerDay = chaptersPerDay,
        expectedChapters = expectedChapters,
        daysDelta = daysDelta,
        statusLabel = statusLabel,
        isBehind = isBehind,
        avgChaptersPerDay = avgPerDay,
        avgChaptersPerDayLast7 = avgLast7,
        targetCompletionDate = targetEndDate,
        estimatedCompletionDate = estimatedCompletion,
        estimatedDaysRemaining = estimatedDaysRemaining,
        requiredPerDay = Math.round(requiredChapters.toFloat() / totalRemainingDays * 4f),
        estimatedHoursPerDay = estimatedHours5min,
        agendaBooks = emptyList()
    )
}
