/*
 * Describes one dictionary module by file name, title, abbreviation and description.
 */
package com.syvivik.bibliadosemeador

data class DictionaryInfo(
    val fileName: String,
    val title: String,
    val abbreviation: String,
    val description: String
)
