package com.syvivik.bibliadosemeador.ui

/**
 * Equality compares every field, including consistencyGrid.
 */
data class ReadingPlanProgress(
    val planId: String,
    val planName: String,
    val planType: String,
    val startDate: Long,
    val targetDays: Int,
    val totalChapters: Int,
    
    val readChaptersCount: Int,
    val chaptersRemaining: Int,
    val progressPercent: Float,
    
    val daysElapsed: Int,
    val expectedPacePerDay: Float,
    val expectedChaptersRead: Int,
    val chaptersAheadOrBehind: Int,
    val statusText: String,
    val isDelayed: Boolean,
    
    val averagePaceTotal: Float,
    val averagePace7Days: Float,
    
    val targetEndDate: Long,
    val projectedEndDate: Long,
    val daysRemainingReal: Int,
    
    val minutesPerDayRequired: Int,
    val totalHoursRemaining: Float,
    
    val consistencyGrid: List<DayReadingStatus>,
    
    val completedDays: Int = 0,
    val todayPlanDay: Int = 0
)
