/*
 * Maps a list index to the key that the given function computes for the note at that position.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Note

class NoteItemsKey(
    private val key: (Note) -> Any?,
    private val items: List<Note>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
