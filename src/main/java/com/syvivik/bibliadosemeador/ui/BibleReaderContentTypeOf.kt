/*
 * Maps a list index to its item's content type, and out-of-range indexes throw.
 */
package com.syvivik.bibliadosemeador.ui

class BibleReaderContentTypeOf(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
