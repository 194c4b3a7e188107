/*
 * Holds one verse's text, placed by book id, chapter and verse.
 */
package com.syvivik.bibliadosemeador

data class BibleVerse(
    val id: Int = 0,
    val bookId: Int,
    val chapter: Int,
    val verse: Int,
    val text: String
)
