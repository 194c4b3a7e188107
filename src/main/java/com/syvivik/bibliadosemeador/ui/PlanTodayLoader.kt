/*
 * Looks up the plan's readings for the selected day and stores them before clearing the loading
 * flag.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState

import com.syvivik.bibliadosemeador.PlanDay
import com.syvivik.bibliadosemeador.ReadingPlan

internal fun loadTodayReadings(
    viewModel: ReadingPlanViewModel,
    plan: ReadingPlan,
    selectedDay: MutableState<Int>,
    todayReadings: MutableState<PlanDay?>,
    isLoading: MutableState<Boolean>,
) {
    // If this lookup throws, isLoading stays set.
    todayReadings.value = viewModel.getPlanDayReadings(plan, selectedDay.value)
    isLoading.value = false
}
