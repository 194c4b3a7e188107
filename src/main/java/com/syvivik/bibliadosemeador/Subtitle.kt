/*
 * Holds one verse number together with its subtitle text.
 */
package com.syvivik.bibliadosemeador

data class Subtitle(
    val verse: Int,
    val text: String
)
