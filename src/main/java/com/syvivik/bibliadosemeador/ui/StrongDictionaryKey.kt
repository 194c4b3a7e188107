/*
 * Maps a list index to its item's key by applying key to items[index].
 */
package com.syvivik.bibliadosemeador.ui

class StrongDictionaryKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
