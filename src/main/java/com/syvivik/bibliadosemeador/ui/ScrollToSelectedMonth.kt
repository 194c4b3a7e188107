/*
 * Scrolls the month calendar, with animation, to the month that holds the selected day.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.kizitonwose.calendar.compose.CalendarState
import java.time.LocalDate
import java.time.YearMonth

/**
 * Scrolls to the month containing the selected day.
 */
suspend fun scrollToSelectedMonth(
    monthState: CalendarState,
    selectedDay: MutableState<LocalDate>
) {
    // Dropping the day means any date in a month targets that same month.
    val selectedMonth = YearMonth.from(selectedDay.value)
    monthState.animateScrollToMonth(selectedMonth)
}
