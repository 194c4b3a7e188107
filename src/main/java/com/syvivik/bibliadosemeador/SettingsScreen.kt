package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The "settings" route: the appearance and module choices of SettingsContent, plus the app-wide switches.
@Composable
fun SettingsScreen(settingsViewModel: SettingsViewModel, onMenuClick: () -> Unit) {
    val searchMySword by settingsViewModel.isSearchMySwordEnabled.collectAsState()
    val showTimer by settingsViewModel.preachingShowTimer.collectAsState()
    val showRecorder by settingsViewModel.preachingShowRecorder.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Configurações") },
                navigationIcon = { IconButton(onClick = onMenuClick, content = SettingsScreenSingletons.`lambda$-1470393122`) }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            SettingsContent(settingsViewModel)
            SettingSwitch("Buscar módulos na pasta do MySword", searchMySword, settingsViewModel::updateSearchMySword)
            SettingSwitch("Mostrar cronômetro na pregação", showTimer, settingsViewModel::updatePreachingShowTimer)
            SettingSwitch("Mostrar gravador na pregação", showRecorder, settingsViewModel::updatePreachingShowRecorder)
        }
    }
}

@Composable
private fun SettingSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}
