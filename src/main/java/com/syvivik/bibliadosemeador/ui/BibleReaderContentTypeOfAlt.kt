/*
 * Maps a list index to its item's content type, and an index outside items throws.
 */
package com.syvivik.bibliadosemeador.ui

class BibleReaderContentTypeOfAlt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
