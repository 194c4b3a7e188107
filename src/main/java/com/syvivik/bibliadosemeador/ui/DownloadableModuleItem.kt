/*
 * Draws one entry of a module list as a ModuleCard. Its flags come from the two shared State sets
 * and the view model, and each card action calls the view model with the same module.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.syvivik.bibliadosemeador.ModuleItem

internal class DownloadableModuleItem(
    private val items: List<ModuleItem>,
    private val viewModel: LibraryViewModel,
    private val downloadingModules: State<Set<String>>,
    private val disabledModules: State<Set<String>>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val module = items[i]
        // Reading State.value during composition makes the card recompose when either set changes;
        // downloads are matched by id, but disabled modules by fileName.
        val isDownloading = downloadingModules.value.contains(module.id)
        val isEnabled = !disabledModules.value.contains(module.fileName)

        ModuleCard(
            module = module,
            isDownloadable = !viewModel.isDownloaded(module),
            isDownloading = isDownloading,
            isEnabled = isEnabled,
            onActionClick = { viewModel.downloadModule(module) },
            onDeleteClick = { viewModel.deleteModule(module) },
            onStateToggle = { viewModel.toggleModuleState(module) },
            onCardClick = { viewModel.selectModule(module) },
        )
    }
}
