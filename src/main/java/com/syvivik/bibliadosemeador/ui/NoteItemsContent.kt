/*
 * Renders the note at a list index as a HomeSermonCard. The click handler is remembered per
 * callback and note, so recomposition reuses one NoteClick until either of them changes.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syvivik.bibliadosemeador.Note

class NoteItemsContent(
    private val items: List<Note>,
    private val onSermonClick: (String) -> Unit
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        val note = items[index]
        HomeSermonCard(note, remember(onSermonClick, note) { NoteClick(onSermonClick, note) })
    }
}
