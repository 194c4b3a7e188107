package com.syvivik.bibliadosemeador

/**
 * Pairs a day number with its list of readings.
 */
data class PlanDay(
    val day: Int,
    val readings: List<PlanReading>
)
