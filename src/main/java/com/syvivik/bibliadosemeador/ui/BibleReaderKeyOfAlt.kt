/*
 * Maps a list index to its item's key, and an index outside items throws.
 */
package com.syvivik.bibliadosemeador.ui

class BibleReaderKeyOfAlt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
