/*
 * Shows the sermon list from NoteViewModel in one of three states: a spinner while `notes` is
 * null, a hint when it is empty, or a lazy list of items keyed by note id. The top bar opens the
 * category and series sheet and starts a cloud sync. The local `refreshing` flag disables the sync
 * button and shows a progress bar until the callback passed to `syncWithCloud` clears it. The same
 * two note holders are passed to both the list items and NoteDialogs, and that is how the two
 * share the note being acted on.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.ui.ComposableSingletons
import com.syvivik.bibliadosemeador.ui.ManageCategoriesSeriesSheet
import com.syvivik.bibliadosemeador.ui.NoteDialogs

// Route "sermons": every sermon as a NoteCard; the FAB starts a new one, a card opens the editor.
@Composable
fun SermonListScreen(
    noteViewModel: NoteViewModel,
    onMenuClick: () -> Unit,
    onNoteClick: (String) -> Unit,
    onCreateNote: () -> Unit
) {
    // Null is kept separate from an empty list: null shows a loading spinner, while an empty list
    // shows the "no sermons" text.
    val notes by noteViewModel.notes.collectAsState()
    // Categories and series stay as State objects rather than delegated values. The list items
    // receive the State itself, while NoteDialogs below gets only the current `.value`.
    val categories = noteViewModel.categories.collectAsState()
    val allSeries = noteViewModel.allSeries.collectAsState()
    // These are MutableState holders rather than delegated vars, so they can be handed by
    // reference to both the items and NoteDialogs and written by either side.
    val noteToEditCategory = remember { mutableStateOf<Note?>(null) }
    val noteToDelete = remember { mutableStateOf<Note?>(null) }
    // This is set to true before `syncWithCloud` starts and back to false only inside its
    // completion callback.
    var refreshing by remember { mutableStateOf(false) }
    var showManageSheet by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Sermões") },
                navigationIcon = { IconButton(onClick = onMenuClick, content = ComposableSingletons.SeriesScreens.MenuIcon) },
                actions = {
                    IconButton(onClick = { showManageSheet = true }) {
                        Icon(Icons.Default.Category, contentDescription = "Categorias e Séries")
                    }
                    IconButton(onClick = {
                        refreshing = true
                        noteViewModel.syncWithCloud { refreshing = false }
                    }, enabled = !refreshing) {
                        Icon(Icons.Default.Refresh, contentDescription = "Sincronizar")
                    }
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onCreateNote) {
                Icon(Icons.Default.Add, contentDescription = "Novo Sermão")
            }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            if (refreshing) LinearProgressIndicator(Modifier.fillMaxWidth())
            // Copied to a local val so the null and empty checks below smart-cast it; the
            // delegated `notes` property cannot be smart-cast.
            val list = notes
            when {
                list == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                list.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("Nenhum sermão ainda.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                else -> {
                    // Built once for the current list and shared by every row of the LazyColumn
                    // below.
                    val itemContent = NoteListItemContent(list, onNoteClick, categories, allSeries, noteToEditCategory, noteToDelete)
                    LazyColumn(
                        Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Keying by note id lets rows keep their identity when the list reorders.
                        // Ids must be unique within the list, because LazyColumn rejects duplicate
                        // keys.
                        items(list.size, key = { list[it].id }, contentType = NoteListContentType(NoteListNullKey, list)) { i ->
                            with(itemContent) { Item(i) }
                        }
                    }
                }
            }
        }
    }
    // This is composed after the Scaffold, outside the loading, empty and list branches, so the
    // dialogs can appear whichever state the list is in.
    NoteDialogs(noteViewModel, categories.value, allSeries.value, noteToEditCategory, noteToDelete)
    // The sheet exists only while `showManageSheet` is true; dismissing it resets the flag, which
    // removes the sheet from composition.
    if (showManageSheet) ManageCategoriesSeriesSheet(noteViewModel, onDismiss = { showManageSheet = false })
}
