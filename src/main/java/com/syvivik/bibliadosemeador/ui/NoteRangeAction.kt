/*
 * A zero-argument callback that asks the view model to open the notes for one annotation's verse
 * range.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleAnnotation

internal class NoteRangeAction(private val viewModel: BibleViewModel, private val note: BibleAnnotation) : () -> Unit {
    override fun invoke() { viewModel.openNotesForRange(note.fromVerse, note.toVerse) }
}
