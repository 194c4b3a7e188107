/*
 * Backs a module library screen by exposing the ModuleManager catalog and download state, together
 * with search text, the selected module and that module's metadata, as state flows. A refresh runs
 * in viewModelScope, sets isRefreshing around syncCatalog, ignores failures and ends by asking
 * SettingsViewModel to refresh its available modules. A successful download or any deletion is
 * followed by a catalog refresh. Enabling and disabling a module is handed to SettingsViewModel by
 * file name. Construction starts one non-forced refresh.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.ModuleItem
import com.syvivik.bibliadosemeador.ModuleManager
import com.syvivik.bibliadosemeador.SettingsViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LibraryViewModel(application: Application, private val settingsViewModel: SettingsViewModel) : AndroidViewModel(application) {
    private val moduleManager = ModuleManager(application)

    val catalog = moduleManager.catalog
    val downloadingModules = moduleManager.downloadingModules
    
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()
    
    private val _selectedModule = MutableStateFlow<ModuleItem?>(null)
    val selectedModule: StateFlow<ModuleItem?> = _selectedModule.asStateFlow()
    
    private val _selectedModuleMetadata = MutableStateFlow<Map<String, String>>(emptyMap())
    val selectedModuleMetadata: StateFlow<Map<String, String>> = _selectedModuleMetadata.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    val disabledModules = settingsViewModel.disabledModules

    init {
        refreshCatalog()
    }

    fun onSearchQueryChange(query: String) {
        _searchQuery.value = query
    }

    /**
     * Because isRefreshing is cleared in finally, an exception from syncCatalog cannot leave the
     * flag stuck at true.
     */
    fun refreshCatalog(force: Boolean = false) {
        viewModelScope.launch {
            _isRefreshing.value = true
            try {
                moduleManager.syncCatalog(force)
            } catch (e: Exception) {
                // Falhas na sincronização são ignoradas
            } finally {
                _isRefreshing.value = false
                settingsViewModel.refreshAvailableModules()
            }
        }
    }

    /**
     * Reads the current values once rather than observing them, so callers must call again when
     * the catalog or query changes. An empty query matches every module of the type, since
     * contains("") is true. The name sort uses natural String order, which is case-sensitive.
     */
    fun getFilteredCatalog(type: String): List<ModuleItem> {
        val query = _searchQuery.value.lowercase()
        return catalog.value
            .filter { 
                it.type == type && 
                (it.name.lowercase().contains(query) || it.fileName.lowercase().contains(query))
            }
            .sortedBy { it.name }
    }

    fun isDownloaded(module: ModuleItem): Boolean {
        // Fontes não oficiais/externas são consideradas sempre "baixadas" no contexto da biblioteca do usuário
        if (!module.isOfficial) return true
        return moduleManager.isDownloaded(module)
    }

    fun downloadModule(module: ModuleItem) {
        viewModelScope.launch {
            // On success, refreshAvailableModules runs here and runs again in refreshCatalog's
            // finally block.
            moduleManager.downloadModule(module) { success ->
                if (success) {
                    // Atualiza a lista de módulos disponíveis no SettingsViewModel
                    settingsViewModel.refreshAvailableModules()
                    refreshCatalog()
                }
            }
        }
    }

    fun deleteModule(module: ModuleItem) {
        // Deletion runs synchronously on the caller before the refresh coroutine is launched.
        moduleManager.deleteModule(module)
        refreshCatalog()
    }

    fun toggleModuleState(module: ModuleItem) {
        settingsViewModel.toggleModuleState(module.fileName)
    }

    fun selectModule(module: ModuleItem?) {
        _selectedModule.value = module
        // Non-official modules count as downloaded, so their file is looked up too. Metadata is
        // read synchronously. Every other path clears the map so the previous selection's metadata
        // does not linger.
        if (module != null && isDownloaded(module)) {
            val file = moduleManager.getModuleFile(module)
            if (file.exists()) {
                _selectedModuleMetadata.value = moduleManager.getMetadata(file)
            } else {
                _selectedModuleMetadata.value = emptyMap()
            }
        } else {
            _selectedModuleMetadata.value = emptyMap()
        }
    }
}
