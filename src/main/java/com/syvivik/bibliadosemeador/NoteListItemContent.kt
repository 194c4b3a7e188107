/*
 * Draws one note of a lazy list as a NoteCard. Clicks open the note by its id. The category and
 * delete actions put the note into the two MutableStates passed in.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class NoteListItemContent(
    private val items: List<Note>,
    private val onNoteClick: (String) -> Unit,
    private val categories: State<List<Category>?>,
    private val allSeries: State<List<Series>?>,
    private val noteToEditCategory: MutableState<Note?>,
    private val noteToDelete: MutableState<Note?>
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        val note = items[index]
        // Category or series lists that are null are shown as empty. Both click slots open the
        // same note id.
        NoteCard(
            note,
            { onNoteClick(note.id) },
            categories.value ?: emptyList(),
            allSeries.value ?: emptyList(),
            { onNoteClick(note.id) },
            { noteToEditCategory.value = note },
            { noteToDelete.value = note }
        )
    }
}
