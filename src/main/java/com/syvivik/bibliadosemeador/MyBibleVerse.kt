package com.syvivik.bibliadosemeador

/**
 * Equality compares both verse and scripture; no serializer is generated here.
 */
data class MyBibleVerse(
    val verse: Int,
    val scripture: String,
)
