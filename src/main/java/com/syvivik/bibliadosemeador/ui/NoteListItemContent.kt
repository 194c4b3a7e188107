/*
 * Draws one row of a lazy note list: the index picks an annotation from items, and
 * ExpandableNoteCard renders it with the theme flag and the edit and delete callbacks unchanged.
 * The scope argument is not read, so only the index decides which note appears.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syvivik.bibliadosemeador.BibleAnnotation

internal class NoteListItemContent(
    private val items: List<BibleAnnotation>,
    private val isDarkTheme: Boolean,
    private val onEditNote: (BibleAnnotation) -> Unit,
    private val onDeleteNote: (BibleAnnotation) -> Unit,
) {

    /**
     * The index must lie within items, or items[index] throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val annotation = items[index]

        ExpandableNoteCard(
            annotation,
            isDarkTheme,
            onEditNote,
            onDeleteNote,
        )
    }
}
