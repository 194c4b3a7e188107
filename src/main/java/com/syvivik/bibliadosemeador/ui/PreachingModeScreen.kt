package com.syvivik.bibliadosemeador.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.syvivik.bibliadosemeador.NoteViewModel
import com.syvivik.bibliadosemeador.PreachingModeViewModel
import com.syvivik.bibliadosemeador.SettingsViewModel
import com.syvivik.bibliadosemeador.TiptapEditor
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The "preaching/{noteId}" route: the sermon read-only, the elapsed time and the recorder of
 * PreachingService. The service runs in the foreground as a microphone service, so RECORD_AUDIO is
 * asked first and preaching starts once it is granted.
 */
@Composable
fun PreachingModeScreen(
    noteId: String,
    viewModel: PreachingModeViewModel,
    noteViewModel: NoteViewModel,
    settingsViewModel: SettingsViewModel,
    isDarkTheme: Boolean,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val notes by noteViewModel.notes.collectAsState()
    val note = notes?.find { it.id == noteId }
    val showTimer by settingsViewModel.preachingShowTimer.collectAsState()
    val showRecorder by settingsViewModel.preachingShowRecorder.collectAsState()
    val fontSize by settingsViewModel.fontSize.collectAsState()
    val lineHeight by settingsViewModel.lineHeight.collectAsState()
    val service by viewModel.service.collectAsState()
    val seconds by remember(service) { service?.secondsElapsed ?: MutableStateFlow(0) }.collectAsState()
    val isRecording by remember(service) { service?.isRecording ?: MutableStateFlow(false) }.collectAsState()
    val isPaused by remember(service) { service?.isRecordingPaused ?: MutableStateFlow(false) }.collectAsState()

    DisposableEffect(viewModel) {
        viewModel.bindService()
        onDispose { viewModel.unbindService() }
    }
    var micGranted by remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
    }
    val micLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { micGranted = it }
    LaunchedEffect(micGranted) {
        if (micGranted) viewModel.startPreaching(noteId) else micLauncher.launch(Manifest.permission.RECORD_AUDIO)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(note?.title ?: "Pregação", maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar") }
                }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (showTimer) {
                // Same HH:MM:SS as the ongoing notification.
                Text(
                    String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60),
                    style = MaterialTheme.typography.displaySmall,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            }
            if (showRecorder) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
                    if (!isRecording) {
                        Button(onClick = viewModel::startRecording, enabled = micGranted) { Text("Gravar") }
                    } else {
                        if (isPaused) {
                            Button(onClick = viewModel::resumeRecording) { Text("Retomar") }
                        } else {
                            Button(onClick = viewModel::pauseRecording) { Text("Pausar") }
                        }
                        OutlinedButton(onClick = viewModel::stopRecording) { Text("Parar gravação") }
                    }
                }
            }
            if (note != null) {
                TiptapEditor(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                    initialContent = note.content,
                    editable = false,
                    isDarkTheme = isDarkTheme,
                    fontSize = fontSize,
                    lineHeight = lineHeight
                )
            } else {
                Spacer(Modifier.weight(1f))
            }
            Button(
                onClick = {
                    viewModel.stopPreaching()
                    onBack()
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text("Encerrar pregação") }
        }
    }
}
