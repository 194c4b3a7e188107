/*
 * Pairs an integer id with a name as an immutable value; equality compares both fields.
 */
package com.syvivik.bibliadosemeador

data class MyBibleBook(
    val id: Int,
    val name: String,
)
