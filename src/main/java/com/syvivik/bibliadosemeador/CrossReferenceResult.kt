/*
 * Holds one cross-reference target: book, chapter, verse range and vote count.
 */
package com.syvivik.bibliadosemeador

data class CrossReferenceResult(
    val bookTo: Int,
    val chapterTo: Int,
    val verseToStart: Int,
    val verseToEnd: Int,
    val votes: Int,
    val formattedRef: String = "",
    val text: String = ""
)
