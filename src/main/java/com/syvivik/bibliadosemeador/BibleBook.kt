/*
 * Holds one book's numeric id and display name as a value.
 */
package com.syvivik.bibliadosemeador

data class BibleBook(
    val id: Int,
    val name: String
)
