/*
 * Stacks SettingsContent, weighted to fill the spare height, above three switches bound to
 * SettingsViewModel and an update-check row driven by AppUpdateViewModel. Messages from
 * AppUpdateViewModel are shown through a local SnackbarHostState and cleared once the snackbar
 * ends. AppUpdateDialog appears only when the view model both holds an Available result and has
 * `showUpdateDialog` set. Its confirm button first dismisses the dialog and then launches
 * `downloadUpdate` in the composition's coroutine scope. The installed version name is read from
 * PackageManager once while the screen stays composed.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.update.AppUpdateViewModel
import com.syvivik.bibliadosemeador.update.ComposableSingletons as UpdateSingletons
import com.syvivik.bibliadosemeador.update.UpdateResult
import kotlinx.coroutines.launch

// The "settings" route: the appearance and module choices of SettingsContent, plus the app-wide switches
// and the manual update check.
@Composable
fun SettingsScreen(settingsViewModel: SettingsViewModel, onMenuClick: () -> Unit, appUpdateViewModel: AppUpdateViewModel) {
    // The switches show the collected values and send changes straight to the view model. A switch
    // therefore moves only after its flow emits the new value.
    val searchMySword by settingsViewModel.isSearchMySwordEnabled.collectAsState()
    val showTimer by settingsViewModel.preachingShowTimer.collectAsState()
    val showRecorder by settingsViewModel.preachingShowRecorder.collectAsState()
    val context = LocalContext.current
    // Remembered without keys, so PackageManager is queried once per entry into composition, not
    // on every recomposition.
    val versionName = remember { appVersionName(context) }
    val snackbarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the message, so it restarts whenever the message changes.
    // `showSnackbar` suspends until the snackbar is gone, and only then is the message cleared.
    // The change back to null restarts the effect, which then does nothing.
    LaunchedEffect(appUpdateViewModel.snackbarMessage) {
        appUpdateViewModel.snackbarMessage?.let {
            snackbarHostState.showSnackbar(it)
            appUpdateViewModel.clearSnackbar()
        }
    }
    Scaffold(
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            TopAppBar(
                title = { Text("Configurações") },
                navigationIcon = { IconButton(onClick = onMenuClick, content = SettingsScreenSingletons.menuIcon) }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // SettingsContent scrolls by itself (a second vertical scroll around it cannot measure it).
            Box(Modifier.weight(1f)) { SettingsContent(settingsViewModel) }
            // The method references receive the new Boolean from the Switch unchanged.
            SettingSwitch("Buscar módulos na pasta do MySword", searchMySword, settingsViewModel::updateSearchMySword)
            SettingSwitch("Mostrar cronômetro na pregação", showTimer, settingsViewModel::updatePreachingShowTimer)
            SettingSwitch("Mostrar gravador na pregação", showRecorder, settingsViewModel::updatePreachingShowRecorder)
            // The row is disabled while a check is running, so a second check cannot start until
            // `isChecking` turns false. The spinner below shows during that time.
            Row(
                Modifier.fillMaxWidth().clickable(enabled = !appUpdateViewModel.isChecking) {
                    appUpdateViewModel.checkForUpdatesManually(versionName)
                }.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text("Verificar atualizações")
                    Text("Versão atual: $versionName", style = MaterialTheme.typography.labelSmall)
                }
                if (appUpdateViewModel.isChecking) CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp)
            }
        }
    }
}

/**
 * Reads this app's own package with no flags; a null `versionName` becomes an empty string.
 */
internal fun appVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

/**
 * Offers a newer release found by the startup or the manual check: "Atualizar" downloads it and hands it to the
 * system installer, "Depois" closes the dialog.
 */
@Composable
fun AppUpdateDialog(appUpdateViewModel: AppUpdateViewModel) {
    val context = LocalContext.current
    // Outlives the dialog, so the download goes on after it closes.
    val scope = rememberCoroutineScope()
    // The safe cast turns any non-Available update state into null, which hides the dialog.
    val update = appUpdateViewModel.updateState as? UpdateResult.Available
    // Both conditions must hold: an Available result alone does not show the dialog unless the
    // view model also raised its show flag.
    if (!appUpdateViewModel.showUpdateDialog || update == null) return
    // A tap outside or Back calls the same dismiss as "Depois". "Atualizar" dismisses first and
    // then starts the download in `scope`.
    AlertDialog(
        onDismissRequest = appUpdateViewModel::dismissUpdateDialog,
        title = { Text("Nova versão disponível") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("${update.releaseName}: versão ${update.newVersion} (instalada: ${update.currentVersion})")
                // The changelog line is omitted when the text is blank, so an empty changelog
                // leaves no empty gap.
                if (update.changelog.isNotBlank()) Text(update.changelog)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                appUpdateViewModel.dismissUpdateDialog()
                scope.launch { downloadUpdate(context, update) }
            }, content = UpdateSingletons.updateButtonLabel)
        },
        dismissButton = { TextButton(onClick = appUpdateViewModel::dismissUpdateDialog, content = UpdateSingletons.laterButtonLabel) }
    )
}

/**
 * A stateless row: the label takes all width left over by the Switch, and the Switch shows exactly
 * the `checked` value it is given.
 */
@Composable
private fun SettingSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
