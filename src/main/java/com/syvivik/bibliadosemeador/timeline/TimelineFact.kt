/*
 * Holds one text label and value, grouped by a category string.
 */
package com.syvivik.bibliadosemeador.timeline

data class TimelineFact(
    val category: String,
    val label: String,
    val value: String
)
