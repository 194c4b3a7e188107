/*
 * Records, for one day given in epoch milliseconds and day-of-month, how many chapters were read.
 */
package com.syvivik.bibliadosemeador.ui

data class DayReadingStatus(
    val dateMillis: Long,
    val dayOfMonth: Int,
    val chaptersRead: Int
)
