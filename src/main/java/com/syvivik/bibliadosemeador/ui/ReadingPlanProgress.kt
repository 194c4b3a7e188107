/*
 * Holds one reading plan's progress as plain values: the plan's identity and size, completed and
 * remaining units, pace against the target, reading time left and a per-day consistency grid.
 */
package com.syvivik.bibliadosemeador.ui

/**
 * Every field except the last two must be given; those two default to 0.
 */
data class ReadingPlanProgress(
    val planId: String,
    val planName: String,
    val planType: String,
    val startDate: Long,
    val targetDays: Int,
    val totalUnits: Int,
    
    val completedUnits: Int,
    val remainingUnits: Int,
    val percentage: Float,
    
    val daysPassed: Int,
    val targetUnitsPerDay: Float,
    val expectedUnitsProgressed: Int,
    val unitsOffset: Int,
    val statusMessage: String,
    val isBehindSchedule: Boolean,
    
    val currentUnitsPerDay: Float,
    val weeklyUnitsPerDay: Float,
    
    val paceDue: Long,
    val paceActualLong: Long,
    val daysDelayOrEarly: Int,
    
    val dailyReadingMins: Int,
    val totalHoursLeft: Float,
    
    val consistencyGrid: List<DayReadingStatus>,
    
    val daysCompletedCount: Int = 0,
    val todayPlanDay: Int = 0
)
