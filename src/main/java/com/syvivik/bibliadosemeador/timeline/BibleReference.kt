package com.syvivik.bibliadosemeador.timeline

import kotlinx.serialization.Serializable

/**
 * Reference of Scripture. `label` is the "Book Chapter:Verse" form (with a
 * range when chapters or verses span multiple values).
 */
@Serializable
data class BibleReference(
    val book: String,
    val fromChapter: Int,
    val toChapter: Int,
    val fromVerse: Int? = null,
    val toVerse: Int? = null,
) {
    val label: String
        get() {
            val chapters = if (toChapter != fromChapter) "$fromChapter-$toChapter" else "$fromChapter"
            val verses = when {
                // With no fromVerse the verse part is dropped, even when toVerse is set.
                fromVerse == null -> ""
                // A null toVerse or one equal to fromVerse prints a single verse, so verses 16 to
                // 16 of chapter 3 read "3:16".
                toVerse != null && toVerse != fromVerse -> ":$fromVerse-$toVerse"
                else -> ":$fromVerse"
            }
            return "$book $chapters$verses"
        }
}
