/*
 * Opens a sermon by its id as a () -> Unit handler.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Note

class OpenSermonAction(
    private val sermon: Note?,
    private val onOpenSermonClick: (String) -> Unit
) : () -> Unit {
    override fun invoke() = openSermon()

    fun openSermon() {
        // Does nothing when the note or its id is null.
        sermon?.id?.let(onOpenSermonClick)
    }
}
