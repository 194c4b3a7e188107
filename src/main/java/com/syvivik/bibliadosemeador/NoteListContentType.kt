/*
 * Turns a per-item content-type lambda into a lookup by index.
 */
package com.syvivik.bibliadosemeador

class NoteListContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
