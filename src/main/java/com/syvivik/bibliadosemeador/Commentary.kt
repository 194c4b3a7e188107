/*
 * Describes a commentary by id, title, abbreviation and file name, plus an isAsset flag.
 */
package com.syvivik.bibliadosemeador

data class Commentary(
    val id: String,
    val title: String,
    val abbreviation: String,
    val fileName: String,
    val isAsset: Boolean
)
