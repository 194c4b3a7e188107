/*
 * Pairs one Bible version with its verses for translation comparison.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleVerse
import com.syvivik.bibliadosemeador.BibleVersion

data class TranslationCompareResult (
    val version: BibleVersion,
    val verseTexts: List<BibleVerse>
)
