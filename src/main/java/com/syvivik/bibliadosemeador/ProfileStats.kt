/*
 * Holds eight per-category counts, each defaulting to zero, so an instance built with no arguments
 * reports nothing counted.
 */
package com.syvivik.bibliadosemeador

data class ProfileStats(
    val biblesCount: Int = 0,
    val commentariesCount: Int = 0,
    val dictionariesCount: Int = 0,
    val booksCount: Int = 0,
    val highlightsCount: Int = 0,
    val notesCount: Int = 0,
    val sermonsCount: Int = 0,
    val seriesCount: Int = 0
)
