/*
 * Maps a list index to its item's key, and out-of-range indexes throw.
 */
package com.syvivik.bibliadosemeador.ui

class BibleReaderKeyOf(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
