/*
 * A no-argument callback that passes its note's id to the given click handler.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Note

internal class NoteClickAction(
    private val onNoteClick: (String) -> Unit,
    private val note: Note
) : () -> Unit {
    override fun invoke() = onNoteClick.invoke(note.id)
}
