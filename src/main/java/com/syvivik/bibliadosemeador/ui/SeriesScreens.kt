/*
 * Renders single rows of lazy lists, either a series card with its note count or a note card for a
 * sermon. Each row reads its item from the list by index, so the index must be inside the list.
 * Handlers are wrapped in remembered action objects, so the same callback instance is reused
 * across recompositions while the remember keys stay equal. Note rows share two state holders, and
 * their edit and delete actions write the chosen note into them.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syvivik.bibliadosemeador.Category
import com.syvivik.bibliadosemeador.Note
import com.syvivik.bibliadosemeador.NoteCard
import com.syvivik.bibliadosemeador.Series

@Composable
fun LazyItemScope.SeriesListItem(
    index: Int,
    items: List<Series>,
    allNotes: List<Note>?,
    onSeriesClick: (String) -> Unit
) {
    val seriesItem = items[index]
    // Number of notes that belong to this series; none when notes are not loaded
    val count = allNotes?.count { it.idSeries == seriesItem.id } ?: 0
    SeriesCard(
        series = seriesItem,
        noteCount = count,
        onClick = remember(onSeriesClick, seriesItem) { SeriesClickAction(onSeriesClick, seriesItem) }
    )
}

@Composable
fun LazyItemScope.SeriesSermonsItem(
    index: Int,
    items: List<Note>,
    onNoteClick: (String) -> Unit,
    categories: List<Category>?,
    allSeries: List<Series>?,
    noteToEditCategory: MutableState<Note?>,
    noteToDelete: MutableState<Note?>
) {
    val note = items[index]
    NoteCard(
        note = note,
        onClick = remember(onNoteClick, note) { NoteClickAction(onNoteClick, note) },
        categories = categories ?: emptyList(),
        allSeries = allSeries ?: emptyList(),
        onSelect = remember(onNoteClick, note) { NoteSelectAction(onNoteClick, note) },
        onEditCategory = remember(note) { EditCategoryAction(note, noteToEditCategory) },
        onDelete = remember(note) { DeleteNoteAction(note, noteToDelete) }
    )
}
