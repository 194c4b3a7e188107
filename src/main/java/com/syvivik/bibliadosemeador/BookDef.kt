/*
 * Pairs a match string with a book name.
 */
package com.syvivik.bibliadosemeador

data class BookDef(val match: String, val name: String)
