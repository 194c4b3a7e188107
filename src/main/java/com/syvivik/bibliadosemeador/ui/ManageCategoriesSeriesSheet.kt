/*
 * Manages categories and series in one bottom sheet with two tabs. The sheet's state drives two
 * dialogs drawn outside it: an add flag and two editing holders open a shared name/description
 * dialog, and itemToDelete opens a delete confirmation. The item rows write into the editing
 * holders and into itemToDelete, and each dialog clears its state when it closes. Saving and
 * deleting are done through NoteViewModel. The flows it exposes then feed the updated lists back
 * in.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.Category
import com.syvivik.bibliadosemeador.ManagementComponents
import com.syvivik.bibliadosemeador.NoteViewModel
import com.syvivik.bibliadosemeador.Series

/**
 * Sheet to add, rename and delete the categories and the series of the sermons.
 */
@Composable
fun ManageCategoriesSeriesSheet(noteViewModel: NoteViewModel, onDismiss: () -> Unit) {
    // categories and allSeries are read with orEmpty() below, so a null value is treated as an
    // empty list.
    val categories by noteViewModel.categories.collectAsState()
    val allSeries by noteViewModel.allSeries.collectAsState()
    var tab by remember { mutableIntStateOf(0) }
    // The editing holders are kept as MutableState objects instead of delegated vars so they can
    // be passed to the row content, which sets them to open the edit dialog.
    val editingCategory = remember { mutableStateOf<Category?>(null) }
    val editingSeries = remember { mutableStateOf<Series?>(null) }
    var adding by remember { mutableStateOf(false) }
    // Either a Category or a Series is stored here, and the delete dialog tells them apart by
    // type.
    var itemToDelete by remember { mutableStateOf<Any?>(null) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            TabRow(selectedTabIndex = tab) {
                Tab(selected = tab == 0, onClick = { tab = 0 }, text = { Text("Categorias") })
                Tab(selected = tab == 1, onClick = { tab = 1 }, text = { Text("Séries") })
            }
            // The list is capped at 400dp so that a long list scrolls inside the sheet and does
            // not push the buttons off screen.
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = 400.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (tab == 0) {
                    val cats = categories.orEmpty()
                    items(
                        cats.size,
                        key = CategoryItemsKey({ it.id }, cats),
                        contentType = CategoryItemsContentType(CategoryItemsDefaultContentType, cats)
                    ) { i -> CategoryItemContent(cats, { itemToDelete = it }, editingCategory)(this, i) }
                } else {
                    val series = allSeries.orEmpty()
                    items(
                        series.size,
                        key = SeriesItemsKey({ it.id }, series),
                        contentType = SeriesItemsContentType(SeriesItemsDefaultContentType, series)
                    ) { i -> SeriesItemContent(series, { itemToDelete = it }, editingSeries)(this, i) }
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
                TextButton(onClick = onDismiss, content = ManagementComponents.closeButtonText)
                // This only raises the flag. Whether a category or a series is added is decided
                // from the tab when the dialog is composed.
                Button(onClick = { adding = true }, content = ManagementComponents.addButtonText)
            }
        }
    }

    // Both holders are read once into locals so that the null checks smart cast, and the confirm
    // lambda acts on the item that opened the dialog.
    val category = editingCategory.value
    val series = editingSeries.value
    if (adding || category != null || series != null) {
        // When adding, the current tab decides the kind; when editing, a category wins. For
        // example, adding on tab 1 gives series labels and calls addSeries.
        val isCategory = if (adding) tab == 0 else category != null
        // Every exit clears all three triggers, so after cancelling or confirming the dialog
        // closes and the next open starts from a clean state.
        val close = { adding = false; editingCategory.value = null; editingSeries.value = null }
        // For an add, both holders are null, so the fields start empty. The dialog reads these
        // initial values only when it enters composition.
        NameDescriptionDialog(
            initialName = category?.name ?: series?.name ?: "",
            initialDescription = category?.description ?: series?.description ?: "",
            nameLabel = if (isCategory) ComposableSingletonsManageCategoriesSeriesSheet.categoryNameLabel else ComposableSingletonsManageCategoriesSeriesSheet.seriesNameLabel,
            descriptionLabel = if (isCategory) ComposableSingletonsManageCategoriesSeriesSheet.categoryDescriptionLabel else ComposableSingletonsManageCategoriesSeriesSheet.seriesDescriptionLabel,
            cancelText = if (isCategory) ComposableSingletonsManageCategoriesSeriesSheet.categoryCancelButtonText else ComposableSingletonsManageCategoriesSeriesSheet.seriesCancelButtonText,
            onDismiss = close,
            onConfirm = { name, description ->
                val desc = description.ifBlank { null }
                when {
                    // Editing is checked before adding, and a blank description is saved as null
                    // rather than as an empty string.
                    category != null -> noteViewModel.updateCategory(category.copy(name = name, description = desc))
                    series != null -> noteViewModel.updateSeries(series.copy(name = name, description = desc))
                    isCategory -> noteViewModel.addCategory(name, desc)
                    else -> noteViewModel.addSeries(name, desc)
                }
                close()
            }
        )
    }

    // The confirmation names the item, deletes it with the matching view model call, and then
    // clears itemToDelete. Cancelling clears it without deleting anything.
    itemToDelete?.let { item ->
        AlertDialog(
            onDismissRequest = { itemToDelete = null },
            title = ComposableSingletonsManageCategoriesSeriesSheet.deleteDialogTitle,
            text = { Text("\"${(item as? Category)?.name ?: (item as Series).name}\" será excluído.") },
            confirmButton = {
                TextButton(onClick = {
                    if (item is Category) noteViewModel.deleteCategory(item) else noteViewModel.deleteSeries(item as Series)
                    itemToDelete = null
                }, content = ComposableSingletonsManageCategoriesSeriesSheet.deleteButtonText)
            },
            dismissButton = {
                TextButton(onClick = { itemToDelete = null }, content = ComposableSingletonsManageCategoriesSeriesSheet.cancelDeleteButtonText)
            }
        )
    }
}

/**
 * This is the shared add/rename dialog. The labels and cancel text come in from the caller, and
 * the entered values go back through onConfirm.
 */
@Composable
private fun NameDescriptionDialog(
    initialName: String,
    initialDescription: String,
    nameLabel: @Composable () -> Unit,
    descriptionLabel: @Composable () -> Unit,
    cancelText: @Composable RowScope.() -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (String, String) -> Unit
) {
    // The text state is remembered without keys, so it is seeded from initialName and
    // initialDescription only on the dialog's first composition.
    var name by remember { mutableStateOf(initialName) }
    var description by remember { mutableStateOf(initialDescription) }
    // Confirm is disabled while the name is blank. Both values are trimmed before onConfirm, so "
    // Fé  " is saved as "Fé".
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = nameLabel, singleLine = true)
                // The description field is not single-line, so it can take several lines, unlike
                // the name.
                OutlinedTextField(value = description, onValueChange = { description = it }, label = descriptionLabel)
            }
        },
        confirmButton = {
            TextButton(onClick = { onConfirm(name.trim(), description.trim()) }, enabled = name.isNotBlank(), content = ManagementComponents.confirmButtonText)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = cancelText) }
    )
}
