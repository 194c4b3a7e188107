/*
 * Carries a parsed reference; every field is optional, and verses defaults to empty.
 */
package com.syvivik.bibliadosemeador

data class ParsedReference(
    val bookAbbrev: String? = null,
    val bookName: String? = null,
    val reference: String? = null,
    val version: String? = null,
    val verses: Map<Int, List<Int>> = emptyMap()
)
