/*
 * Holds one reading as a book id with chapter and verse bounds.
 */
package com.syvivik.bibliadosemeador

data class PlanReading(
    val bookId: Int,
    val startChapter: Int,
    val endChapter: Int,
    val startVerse: Int = 1,
    val endVerse: Int = -1
)
