/*
 * Advances the month or week calendar by one period, choosing which one from the shared view mode.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.compose.CalendarState
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState

/**
 * Scrolls to the next period (week/month) based on current viewMode in UI.
 */
suspend fun scrollToNextPeriod(
    monthState: CalendarState,
    weekState: WeekCalendarState,
    viewMode: MutableState<CalendarViewMode>,
) {
    when (viewMode.value) {
        CalendarViewMode.MONTH -> {
            // YearMonth rolls the year over, so month 12 steps to month 1 of the next year.
            val nextMonth = monthState.firstVisibleMonth.yearMonth.plusMonths(1)
            monthState.animateScrollToMonth(nextMonth)
        }

        CalendarViewMode.WEEK -> {
            // Any date inside the target week works; for example, a visible week of days 7 to 13
            // gives day 20.
            val lastDayOfNextWeek = weekState.firstVisibleWeek.days.last().date.plusWeeks(1)
            weekState.animateScrollToWeek(lastDayOfNextWeek)
        }
    }
}
