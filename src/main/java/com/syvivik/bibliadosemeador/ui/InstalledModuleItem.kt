/*
 * Draws one installed module as a ModuleCard whose only live flag is download progress, looked up
 * by module id in the shared State set.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.syvivik.bibliadosemeador.ModuleItem

internal class InstalledModuleItem(
    private val items: List<ModuleItem>,
    private val viewModel: LibraryViewModel,
    private val downloadingModules: State<Set<String>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val module = items[i]
        val isDownloading = downloadingModules.value.contains(module.id)

        ModuleCard(
            module = module,
            isDownloadable = false,
            isDownloading = isDownloading,
            isEnabled = true,
            onActionClick = { viewModel.downloadModule(module) },
            onDeleteClick = { viewModel.deleteModule(module) },
            onStateToggle = {},
        )
    }
}
