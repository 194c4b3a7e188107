/*
 * Shows the module catalog with a search field, one tab per module type and a single list. The
 * view model owns the catalog, the query, refresh, download and selection state. The screen only
 * holds the selected tab index and asks the view model for the filtered list for that tab's type.
 * That list is split into non-official modules, shown first, and official ones. Picking a module
 * fills selectedModule, which opens a details sheet until selectModule(null) clears it.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.ui.ComposableSingletons.LibraryScreen as L

// Module types of the tabs, in order, with their labels.
private val moduleTypes = listOf(
    "bible" to "Bíblias", "commentary" to "Comentários", "dictionary" to "Dicionários",
    "crossreference" to "Referências", "book" to "Livros",
)

/**
 * Route "library": the module catalog by type. Modules found on the device are listed first; the catalog's
 * modules follow, to download or, once downloaded, to enable/disable and remove. A card opens the module's details.
 */
@Composable
fun LibraryScreen(viewModel: LibraryViewModel, onMenuClick: () -> Unit) {
    val catalog by viewModel.catalog.collectAsState()
    val searchQuery by viewModel.searchQuery.collectAsState()
    val isRefreshing by viewModel.isRefreshing.collectAsState()
    val selectedModule by viewModel.selectedModule.collectAsState()
    val metadata by viewModel.selectedModuleMetadata.collectAsState()
    // The download and disabled states are kept as State holders and handed to the item content,
    // so their maps are not read here.
    val downloadingState = viewModel.downloadingModules.collectAsState()
    val disabledState = viewModel.disabledModules.collectAsState()
    // The tab index is local UI state, so it resets to the first tab ("bible") when the screen
    // leaves composition.
    var typeIndex by remember { mutableStateOf(0) }

    // Recomputed after each refresh too: one follows every download and removal, and what is on disk may have
    // changed while the catalog itself has not.
    val all = remember(catalog, searchQuery, typeIndex, isRefreshing) { viewModel.getFilteredCatalog(moduleTypes[typeIndex].first) }
    // These two filters split one list, so every entry of all lands in exactly one of them.
    val installed = all.filter { !it.isOfficial }
    val available = all.filter { it.isOfficial }

    Scaffold(
        topBar = {
            TopAppBar(
                title = L.libraryTitle,
                navigationIcon = { IconButton(onClick = onMenuClick, content = L.menuIcon) },
                actions = {
                    if (isRefreshing) CircularProgressIndicator(Modifier.padding(12.dp).size(24.dp), strokeWidth = 2.dp)
                    else IconButton(onClick = { viewModel.refreshCatalog(force = true) }, content = L.syncIcon)
                }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // Each keystroke goes to the view model. The new searchQuery value then changes a
            // remember key above, and the list is recomputed.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = viewModel::onSearchQueryChange,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = L.searchFieldPlaceholder,
                leadingIcon = L.searchIcon,
                singleLine = true
            )
            // Changing tabs only sets typeIndex. The filtered list follows through the remember
            // key.
            ScrollableTabRow(selectedTabIndex = typeIndex, edgePadding = 16.dp) {
                moduleTypes.forEachIndexed { i, (_, label) ->
                    Tab(selected = typeIndex == i, onClick = { typeIndex = i }, text = { Text(label) })
                }
            }
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both groups are keyed by module id in the same LazyColumn. A key may appear only
                // once in a LazyColumn, so an id must not be present in both lists at the same
                // time.
                items(installed.size, key = InstalledModulesKey({ it.id }, installed), contentType = InstalledModulesContentType({ null }, installed)) { i ->
                    InstalledModuleItem(installed, viewModel, downloadingState)(this, i)
                }
                items(available.size, key = AvailableModulesKey({ it.id }, available), contentType = AvailableModulesContentType({ null }, available)) { i ->
                    DownloadableModuleItem(available, viewModel, downloadingState, disabledState)(this, i)
                }
                // The empty message is added only when the filtered list has no modules at all.
                if (all.isEmpty()) item(content = L.emptyItemText)
            }
        }
    }

    // The sheet is composed while selectedModule is non-null. Swiping it away and pressing the
    // close button both clear the selection through selectModule(null).
    selectedModule?.let { module ->
        ModalBottomSheet(onDismissRequest = { viewModel.selectModule(null) }, dragHandle = L.dragHandle) {
            Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(module.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                // A blank description is omitted, while the file name is always shown.
                if (module.description.isNotBlank()) Text(module.description)
                Text(module.fileName, style = MaterialTheme.typography.labelSmall)
                // Each metadata entry becomes one key–value row, in the map's own iteration order.
                metadata.forEach { (key, value) ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(key, fontWeight = FontWeight.SemiBold)
                        Text(value)
                    }
                }
                Button(onClick = { viewModel.selectModule(null) }, modifier = Modifier.fillMaxWidth(), content = L.closeButtonText)
            }
        }
    }
}
