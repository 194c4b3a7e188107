/*
 * Holds a single dictionary entry, identified only by its word text.
 */
package com.syvivik.bibliadosemeador

data class DictionaryEntry(
    val word: String
)
