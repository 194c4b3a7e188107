/*
 * Pairs a verse's text with its reference string.
 */
package com.syvivik.bibliadosemeador.ui

data class DailyVerse(
    val text: String,
    val reference: String
)
