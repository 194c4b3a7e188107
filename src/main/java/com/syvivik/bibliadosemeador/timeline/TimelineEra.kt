/*
 * Describes a named era from startYear to endYear, with optional color, icon and description.
 */
package com.syvivik.bibliadosemeador.timeline

data class TimelineEra(
    val id: Int,
    val slug: String,
    val name: String,
    val startYear: Int,
    val endYear: Int,
    val colorHex: String? = null,
    val iconKey: String? = null,
    val description: String? = null
)
