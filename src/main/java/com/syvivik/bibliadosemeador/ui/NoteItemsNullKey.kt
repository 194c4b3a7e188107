/*
 * A function object that ignores its argument and always returns null.
 */
package com.syvivik.bibliadosemeador.ui

object NoteItemsNullKey : (Any) -> Nothing? {
    override fun invoke(item: Any): Nothing? {
        return null
    }
}
