/*
 * Holds a plan's id, name and day, its chapter list, and a current index.
 */
package com.syvivik.bibliadosemeador.ui

data class GuidedReadingSession(
    val planId: String,
    val planName: String,
    val day: Int,
    val chapters: List<GuidedChapter>,
    val currentIndex: Int
)
