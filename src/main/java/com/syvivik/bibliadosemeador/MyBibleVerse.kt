package com.syvivik.bibliadosemeador

/**
 * Equality compares both Verse and Scripture; no serializer is generated here.
 */
data class MyBibleVerse(
    val Verse: Int,
    val Scripture: String,
)
