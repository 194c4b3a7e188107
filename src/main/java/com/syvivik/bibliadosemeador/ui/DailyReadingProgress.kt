/*
 * Holds a count of chapters read today, the daily goal, and whether it is met.
 */
package com.syvivik.bibliadosemeador.ui

data class DailyReadingProgress(
    val chaptersReadToday: Int,
    val dailyGoal: Int,
    val isGoalMet: Boolean
)
