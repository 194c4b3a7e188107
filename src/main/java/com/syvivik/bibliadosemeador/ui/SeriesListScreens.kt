/*
 * Provides two screens for sermon series, both reading flows from the same NoteViewModel: a list
 * of every series and a detail view of one series' sermons. It also holds the dialogs and the
 * picker that the detail view uses to reassign or delete a sermon. The detail screen owns two
 * nullable MutableState holders, noteToEditCategory and noteToDelete, and passes them to each
 * SeriesSermonsItem and to NoteDialogs. NoteDialogs shows the matching dialog while a holder is
 * non-null and sets the holder back to null on save, delete, cancel or dismiss. Changes are
 * written only through updateNoteCategoryAndSeries and deleteNote.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.Category
import com.syvivik.bibliadosemeador.Note
import com.syvivik.bibliadosemeador.NoteViewModel
import com.syvivik.bibliadosemeador.Series

// Route "series": every series with its number of sermons; a tap opens "series/{seriesId}".
@Composable
fun SeriesListScreen(noteViewModel: NoteViewModel, onMenuClick: () -> Unit, onSeriesClick: (String) -> Unit) {
    // Both flows are collected as state, so the screen recomposes whenever notes or series change.
    // Here notes is only passed through to each item.
    val notes by noteViewModel.notes.collectAsState()
    val allSeries by noteViewModel.allSeries.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Séries") },
                navigationIcon = { IconButton(onClick = onMenuClick, content = ComposableSingletons.SeriesScreens.MenuIcon) }
            )
        }
    ) { padding ->
        val series = allSeries
        // A null series list shows a centred spinner. An empty non-null list shows an empty
        // LazyColumn with no message.
        if (series == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            // The list is sorted again on every recomposition. The key lookup, the content-type
            // lookup and the item lambda all index into this same sorted copy, so they must stay
            // on one list.
            val sorted = series.sortedWith(SeriesNameComparator())
            LazyColumn(
                Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Keys are series ids, so each row keeps its state when the order changes.
                // LazyColumn rejects duplicate keys, so ids must be unique. Every content type is
                // null because SeriesListNullKey ignores its item.
                items(
                    sorted.size,
                    key = SeriesListKey({ (it as Series).id }, sorted),
                    contentType = SeriesListContentType(SeriesListNullKey, sorted)
                ) { i -> SeriesListItem(i, sorted, notes, onSeriesClick) }
            }
        }
    }
}

// Route "series/{seriesId}": the sermons of one series, searchable by title and filtered by category.
@Composable
fun SeriesDetailScreen(seriesId: String, noteViewModel: NoteViewModel, onBack: () -> Unit, onNoteClick: (String) -> Unit) {
    val notes by noteViewModel.notes.collectAsState()
    val categories by noteViewModel.categories.collectAsState()
    val allSeries by noteViewModel.allSeries.collectAsState()
    // Setting a note into either holder is what opens the matching dialog in NoteDialogs.
    val noteToEditCategory = remember { mutableStateOf<Note?>(null) }
    val noteToDelete = remember { mutableStateOf<Note?>(null) }
    // search and categoryFilter live only in this screen's composition. A null categoryFilter
    // means no category filter.
    var search by remember { mutableStateOf("") }
    var categoryFilter by remember { mutableStateOf<String?>(null) }
    var showFilter by remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(allSeries?.find { it.id == seriesId }?.name ?: "Série") },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletons.SeriesScreens.BackIcon) },
                actions = {
                    Box {
                        // The filter menu is anchored in a Box with its button. The first item
                        // clears the filter and each category item sets categoryFilter to that
                        // category's id; every item closes the menu.
                        IconButton(onClick = { showFilter = true }, content = ComposableSingletons.SeriesScreens.FilterIcon)
                        DropdownMenu(expanded = showFilter, onDismissRequest = { showFilter = false }) {
                            DropdownMenuItem(text = ComposableSingletons.SeriesScreens.NoneCategoryText, onClick = { categoryFilter = null; showFilter = false })
                            // While categories is null, orEmpty leaves only the clear item in the
                            // menu.
                            categories.orEmpty().forEach { c ->
                                DropdownMenuItem(text = { Text(c.name) }, onClick = { categoryFilter = c.id; showFilter = false })
                            }
                        }
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = search,
                onValueChange = { search = it },
                placeholder = ComposableSingletons.SeriesScreens.SearchPlaceholder,
                leadingIcon = ComposableSingletons.SeriesScreens.SearchIcon,
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
            )
            // Filtering runs on every recomposition, and a note must pass all three checks. Its
            // idSeries must equal seriesId. Its idCategory must equal categoryFilter when a filter
            // is set. Its title must contain the trimmed search, ignoring case. For example, "
            // graça " matches the title "Graça e Paz", and a search of only spaces trims to
            // nothing and matches every title.
            val list = notes.orEmpty().filter {
                it.idSeries == seriesId && (categoryFilter == null || it.idCategory == categoryFilter) &&
                    it.title.contains(search.trim(), ignoreCase = true)
            }
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // As on the list screen, keys are note ids and every content type is null. The key
                // and content-type lookups index the same filtered list that the item lambda
                // reads.
                items(
                    list.size,
                    key = SeriesSermonsKey({ (it as Note).id }, list),
                    contentType = SeriesSermonsContentType(SeriesSermonsNullKey, list)
                ) { i -> SeriesSermonsItem(i, list, onNoteClick, categories, allSeries, noteToEditCategory, noteToDelete) }
            }
        }
    }
    // NoteDialogs gets the same two holders that the items receive, so a note written into either
    // holder opens its dialog here.
    NoteDialogs(noteViewModel, categories, allSeries, noteToEditCategory, noteToDelete)
}

/**
 * The dialogs a sermon card opens: "Definir Categoria e Série" while noteToEditCategory is set and
 * the "Excluir Sermão" confirmation while noteToDelete is set.
 */
@Composable
internal fun NoteDialogs(
    noteViewModel: NoteViewModel,
    categories: List<Category>?,
    allSeries: List<Series>?,
    noteToEditCategory: MutableState<Note?>,
    noteToDelete: MutableState<Note?>
) {
    // The two dialogs are independent. If both holders are set at once, both dialogs are composed.
    noteToEditCategory.value?.let { note ->
        var categoryId by remember(note) { mutableStateOf(note.idCategory) }
        // remember(note) starts both drafts again from the note's current values whenever a
        // different note is set, so choices made in an earlier dialog do not carry over. Until
        // Save they stay local.
        var seriesId by remember(note) { mutableStateOf(note.idSeries) }
        // Dismissing or cancelling only clears the holder and writes nothing. Save passes both
        // drafts, nulls included, to updateNoteCategoryAndSeries.
        AlertDialog(
            onDismissRequest = { noteToEditCategory.value = null },
            title = ComposableSingletons.SeriesScreens.SetCategorySeriesText,
            text = {
                Column {
                    // Options are built as id-to-name pairs. A null category or series list gives
                    // only the none entry.
                    CategorySeriesDropdown(ComposableSingletons.SeriesScreens.CategoryLabel, ComposableSingletons.SeriesScreens.NoneCategoryText,
                        categories.orEmpty().map { it.id to it.name }, categoryId) { categoryId = it }
                    CategorySeriesDropdown(ComposableSingletons.SeriesScreens.SeriesLabel, ComposableSingletons.SeriesScreens.NoneSeriesText,
                        allSeries.orEmpty().map { it.id to it.name }, seriesId) { seriesId = it }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    noteViewModel.updateNoteCategoryAndSeries(note, categoryId, seriesId)
                    noteToEditCategory.value = null
                }, content = ComposableSingletons.SeriesScreens.SaveButtonText)
            },
            dismissButton = {
                TextButton(onClick = { noteToEditCategory.value = null }, content = ComposableSingletons.SeriesScreens.CancelSaveTextButtonText)
            }
        )
    }
    // A blank title appears as "Sem título" in the confirmation text. The note is deleted only
    // when the delete button is pressed, and the holder is cleared afterwards.
    noteToDelete.value?.let { note ->
        AlertDialog(
            onDismissRequest = { noteToDelete.value = null },
            title = ComposableSingletons.SeriesScreens.DeleteSermonText,
            text = { Text("\"${note.title.ifBlank { "Sem título" }}\" será excluído.") },
            confirmButton = {
                TextButton(onClick = {
                    noteViewModel.deleteNote(note)
                    noteToDelete.value = null
                }, content = ComposableSingletons.SeriesScreens.DeleteButtonText)
            },
            dismissButton = {
                TextButton(onClick = { noteToDelete.value = null }, content = ComposableSingletons.SeriesScreens.CancelTextButtonText)
            }
        )
    }
}

/**
 * A read-only field that picks one of options (id to name) or none (null).
 */
@Composable
internal fun CategorySeriesDropdown(
    label: @Composable () -> Unit,
    noneText: @Composable () -> Unit,
    options: List<Pair<String, String>>,
    selectedId: String?,
    modifier: Modifier = Modifier,
    onSelect: (String?) -> Unit
) {
    // expanded is local to each call, so the category and series pickers open independently.
    var expanded by remember { mutableStateOf(false) }
    // The caller's modifier goes on the menu box, not on the text field, with 4dp of vertical
    // padding added.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier.padding(vertical = 4.dp)) {
        // The field shows the name whose id matches selectedId. A null selectedId, or an id
        // missing from options, leaves the field empty. The field ignores typing, so only the menu
        // changes the value.
        OutlinedTextField(
            value = options.find { it.first == selectedId }?.second ?: "",
            onValueChange = {},
            readOnly = true,
            label = label,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable)
        )
        // The none entry comes first and reports null, and each later entry reports its own id.
        // Every choice closes the menu.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(text = noneText, onClick = { onSelect(null); expanded = false })
            options.forEach { (id, name) ->
                DropdownMenuItem(text = { Text(name) }, onClick = { onSelect(id); expanded = false })
            }
        }
    }
}
