/*
 * Turns a per-item key lambda into a key lookup by index.
 */
package com.syvivik.bibliadosemeador

class NoteListKey(
    private val key: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = key(items[i])
}
