/*
 * Binds a note to a callback, so that invoking the object passes the note's id to that callback.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Note

class NoteClick(
    private val onSermonClick: (String) -> Unit,
    private val note: Note
) : () -> Unit {
    override fun invoke() {
        this.onClick()
    }

    fun onClick() {
        this.onSermonClick(note.id)
    }
}
