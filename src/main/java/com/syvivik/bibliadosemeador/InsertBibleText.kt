/*
 * Hands the builder's text to the insert callback as one string.
 */
package com.syvivik.bibliadosemeador

fun insertBibleText(onInsert: (String) -> Unit, sb: StringBuilder) {
    onInsert("${sb}")
}
