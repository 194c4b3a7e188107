/*
 * Identifies one chapter by book id and chapter number.
 */
package com.syvivik.bibliadosemeador.ui

data class GuidedChapter(val bookId: Int, val chapter: Int)
