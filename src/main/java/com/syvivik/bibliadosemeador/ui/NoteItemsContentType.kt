/*
 * Turns a per-note content-type function into an index lookup on a fixed list; an index outside
 * the list throws.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Note

class NoteItemsContentType(
    private val contentType: (Note) -> Any?,
    private val items: List<Note>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
