/*
 * Jumps the week calendar to the week that holds the selected day, without the animation the month
 * version uses.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.compose.weekcalendar.WeekCalendarState
import java.time.LocalDate

/**
 * Scrolls to the week containing the selected day.
 */
suspend fun scrollToSelectedWeek(
    weekState: WeekCalendarState,
    selectedDay: MutableState<LocalDate>
) {
    val selectedWeekDate = selectedDay.value
    // The date need not be the first day of its week; scrollToWeek finds the week that contains
    // it.
    weekState.scrollToWeek(selectedWeekDate)
}
