/*
 * Bundles a reference's book, reference text, optional version, match and range.
 */
package com.syvivik.bibliadosemeador

data class BibleReference(
    val book: String,
    val reference: String,
    val version: String?,
    val fullMatch: String,
    val range: IntRange
)
