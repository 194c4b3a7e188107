/*
 * Describes a Bible version by id and file name; title, abbreviation and description default to
 * empty.
 */
package com.syvivik.bibliadosemeador

data class BibleVersion(
    val id: String,
    val fileName: String,
    val isAsset: Boolean,
    val title: String = "",
    val abbreviation: String = "",
    val description: String = ""
)
