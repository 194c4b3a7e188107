/*
 * Marks its note for deletion by writing it into a shared nullable state holder when invoked.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.syvivik.bibliadosemeador.Note

internal class DeleteNoteAction(
    private val note: Note,
    private val noteToDelete: MutableState<Note?>
) : () -> Unit {
    override fun invoke() {
        noteToDelete.value = note
    }
}
