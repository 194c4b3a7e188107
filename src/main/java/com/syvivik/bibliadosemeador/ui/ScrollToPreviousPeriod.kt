/*
 * Moves the month or week calendar back one period, choosing which one from the shared view mode.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState

/**
 * Scrolls to the previous period (week/month) based on current viewMode in UI.
 */
suspend fun scrollToPreviousPeriod(
    monthState: CalendarState,
    weekState: WeekCalendarState,
    viewMode: MutableState<CalendarViewMode>,
) {
    when (viewMode.value) {
        CalendarViewMode.MONTH -> {
            // minusMonths rolls the year back, so month 1 steps to month 12 of the year before.
            val previousMonth = monthState.firstVisibleMonth.yearMonth.minusMonths(1)
            monthState.animateScrollToMonth(previousMonth)
        }

        CalendarViewMode.WEEK -> {
            // Any date inside the target week works; for example, a visible week of days 14 to 20
            // gives day 7.
            val firstDayOfPreviousWeek = weekState.firstVisibleWeek.days.first().date.minusWeeks(1)
            weekState.animateScrollToWeek(firstDayOfPreviousWeek)
        }
    }
}
