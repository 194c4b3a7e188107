/*
 * Shows the notes of the selected verse range in a fully expanded sheet, reading all its state
 * from BibleViewModel. In LIST mode it shows a header with the reference, then the range's notes
 * or an empty message, then a button that calls `startNewNote`. Any other mode shows the editor,
 * whose fields are seeded from `currentAnnotation` and kept locally until they are passed to
 * `saveNote`. The sheet never sets the mode itself; it switches views only when the view model
 * changes `noteSheetMode`.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Notes of the selected verse range: the list (LIST) with "Nova nota", or the editor (EDIT) for a
 * new or an existing note.
 */
@Composable
fun AnnotationBottomSheet(
    viewModel: BibleViewModel,
    isDarkTheme: Boolean,
    onDismiss: () -> Unit = { viewModel.clearNote() }
) {
    val mode by viewModel.noteSheetMode.collectAsState()
    val range by viewModel.selectedNoteRange.collectAsState()
    val notes by viewModel.currentRangeNotes.collectAsState()
    val currentAnnotation by viewModel.currentAnnotation.collectAsState()
    val book by viewModel.selectedBook.collectAsState()
    val chapter by viewModel.selectedChapter.collectAsState()
    // The range is a (from, to) pair. For book "João", chapter 3 and range (16, 16) this gives
    // "João 3:16"; for (16, 18) it gives "João 3:16-18". With no book the text starts with a
    // space, and with no range it is empty.
    val reference = range?.let { (from, to) -> "${book?.name ?: ""} $chapter:$from" + if (to != from) "-$to" else "" } ?: ""

    // `skipPartiallyExpanded` opens the sheet straight at full height, with no half-open stop.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 24.dp).padding(bottom = 32.dp)) {
            if (mode == BibleViewModel.NoteSheetMode.LIST) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Surface(shape = CircleShape, color = MaterialTheme.colorScheme.primaryContainer, content = ComposableSingletonsAnnotationBottomSheet.notesHeaderIcon)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text("Notas", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        Text(reference, color = MaterialTheme.colorScheme.primary)
                    }
                    IconButton(onClick = onDismiss, content = ComposableSingletonsAnnotationBottomSheet.closeIcon)
                }
                Spacer(Modifier.height(16.dp))
                if (notes.isEmpty()) {
                    Column(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Surface(shape = CircleShape, color = MaterialTheme.colorScheme.errorContainer, content = ComposableSingletonsAnnotationBottomSheet.noNotesIcon)
                        Spacer(Modifier.height(12.dp))
                        Text("Nenhuma nota para este trecho.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                } else {
                    // `fill = false` lets the list shrink to its content while still capping it to
                    // the space left, which keeps the "Nova nota" button below it on screen.
                    LazyColumn(Modifier.weight(1f, fill = false)) {
                        // No item key is given, so rows are identified by position in `notes`.
                        // Edit and delete go to the view model by method reference.
                        items(notes.size) { i -> NoteListItemContent(notes, isDarkTheme, viewModel::editNote, viewModel::deleteNote)(this, i) }
                    }
                }
                Spacer(Modifier.height(16.dp))
                Button(onClick = { viewModel.startNewNote() }, modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsAnnotationBottomSheet.newNoteButtonContent)
            } else {
                // Keyed on `currentAnnotation`, so switching to another note, or to null for a new
                // one, reseeds both fields; typed text survives recomposition only while the same
                // annotation stays current. Null yields empty strings.
                var title by remember(currentAnnotation) { mutableStateOf(currentAnnotation?.title.orEmpty()) }
                var content by remember(currentAnnotation) { mutableStateOf(currentAnnotation?.content.orEmpty()) }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Surface(shape = CircleShape, color = MaterialTheme.colorScheme.primaryContainer, content = ComposableSingletonsAnnotationBottomSheet.editorHeaderIcon)
                    Spacer(Modifier.width(12.dp))
                    Column {
                        // A null `currentAnnotation` means a new note is being written, so the
                        // header reads "Nova anotação".
                        Text(if (currentAnnotation == null) "Nova anotação" else "Editar anotação", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        Text(reference, color = MaterialTheme.colorScheme.primary)
                    }
                }
                Spacer(Modifier.height(16.dp))
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Título") },
                    placeholder = ComposableSingletonsAnnotationBottomSheet.titlePlaceholder,
                    singleLine = true
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = content,
                    onValueChange = { content = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Anotação") },
                    minLines = 4
                )
                Spacer(Modifier.height(16.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Only `closeNoteEditor` is called; the typed title and content are not sent
                    // to the view model.
                    OutlinedButton(onClick = { viewModel.closeNoteEditor() }, modifier = Modifier.weight(1f), content = ComposableSingletonsAnnotationBottomSheet.cancelButtonText)
                    // The local title and content are passed as typed, with no check here, so
                    // empty strings reach `saveNote` unchanged.
                    Button(onClick = { viewModel.saveNote(title, content) }, modifier = Modifier.weight(1f), content = ComposableSingletonsAnnotationBottomSheet.saveButtonContent)
                }
            }
        }
    }
}
