package com.syvivik.bibliadosemeador

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Copies the bundled modules off the main thread, then reloads the module list.
suspend fun loadInitialModules(context: Context, settingsViewModel: SettingsViewModel) {
    withContext(Dispatchers.IO) {
        ModuleManager(context).copyInitialModulesFromAssets()
        // Runs after the copy, so the refreshed list includes the newly copied modules.
        settingsViewModel.refreshAvailableModules()
    }
}
