/*
 * Holds a plan's file name, display name and day count.
 */
package com.syvivik.bibliadosemeador

data class PredefinedPlanInfo(val fileName: String, val name: String, val totalDays: Int)
