/*
 * Runs a foreground service that counts elapsed preaching time once per second and can record
 * audio for a sermon. A bound client gets the service through LocalBinder and calls startPreaching
 * with a sermon id. After that it may start, pause, resume and stop recording; startRecording does
 * nothing until an id is set. Timer and recording states are published as read-only StateFlows.
 * Each tick refreshes the ongoing notification, whose stop action returns through onStartCommand
 * to end everything.
 */
package com.syvivik.bibliadosemeador

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.IBinder
import androidx.core.app.NotificationCompat
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PreachingService : Service() {

    private val binder = LocalBinder()
    /**
     * Runs on the main dispatcher, so the timer loop runs on the main thread; onDestroy cancels
     * this scope, which ends the timer.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val _secondsElapsed = MutableStateFlow(0)
    val secondsElapsed: StateFlow<Int> = _secondsElapsed
    private val _isRecording = MutableStateFlow(false)
    val isRecording: StateFlow<Boolean> = _isRecording
    private val _isRecordingPaused = MutableStateFlow(false)
    val isRecordingPaused: StateFlow<Boolean> = _isRecordingPaused

    private var timerJob: Job? = null
    private var audioRecorder: AudioRecorder? = null
    /**
     * Set by startPreaching and used to name the recording file.
     */
    private var currentSermonId: String? = null

    inner class LocalBinder : Binder() { fun getService(): PreachingService = this@PreachingService }
    override fun onBind(intent: Intent?): IBinder = binder
    override fun onCreate() { super.onCreate(); createNotificationChannel() }
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A stop intent comes from the notification's action. It ends the timer and any recording,
        // then stops the service. START_NOT_STICKY means the system does not restart the service
        // after killing it.
        if (intent?.action == ACTION_STOP) { stopPreaching(); stopSelf() }
        return START_NOT_STICKY
    }

    /**
     * Inicia APENAS o serviço de tempo.
     */
    fun startPreaching(sermonId: String) {
        this.currentSermonId = sermonId
        startForeground(NOTIFICATION_ID, createNotification(0))
        // Guards against a second timer: a repeat call only reposts the notification and replaces
        // the sermon id.
        if (timerJob == null) {
            timerJob = serviceScope.launch {
                // The delay comes before the increment, so the first update shows 1 after one
                // second.
                while (isActive) { delay(1000); _secondsElapsed.value++; updateNotification(_secondsElapsed.value) }
            }
        }
    }

    fun startRecording() {
        val sermonId = currentSermonId ?: return
        try {
            val baseDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Bíblia do Semeador")
            if (!baseDir.exists()) baseDir.mkdirs()
            // The millisecond timestamp gives each recording of the same sermon its own file.
            val fileName = "pregacao_${sermonId}_${System.currentTimeMillis()}.m4a"
            val outputFile = File(baseDir, fileName)
            audioRecorder = AudioRecorder(this)
            audioRecorder?.start(outputFile)
            _isRecording.value = true
            _isRecordingPaused.value = false
        } catch (e: Exception) { e.printStackTrace(); _isRecording.value = false }
    }

    fun pauseRecording() { audioRecorder?.pause(); _isRecordingPaused.value = true }
    fun resumeRecording() { audioRecorder?.resume(); _isRecordingPaused.value = false }

    fun stopRecording() {
        audioRecorder?.stop(); audioRecorder = null
        _isRecording.value = false
        _isRecordingPaused.value = false
    }

    fun stopPreaching() {
        // Resetting to 0 makes the next startPreaching count from zero.
        timerJob?.cancel(); timerJob = null; _secondsElapsed.value = 0
        audioRecorder?.stop(); audioRecorder = null
        _isRecording.value = false
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    private fun updateNotification(seconds: Int) { (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, createNotification(seconds)) }
    private fun createNotification(seconds: Int): Notification {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
        val hours = seconds / 3600; val minutes = (seconds % 3600) / 60; val remainingSeconds = seconds % 60
        val timeString = String.format("%02d:%02d:%02d", hours, minutes, remainingSeconds)
        val stopIntent = Intent(this, PreachingService::class.java).apply { action = ACTION_STOP }
        // Request code 0 and the same intent give the same PendingIntent on every rebuild.
        val stopPendingIntent = PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle("Pregando agora...").setContentText("Tempo decorrido: $timeString").setSmallIcon(R.drawable.ic_launcher_foreground).setOngoing(true).addAction(0, "Parar", stopPendingIntent).build()
    }
    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Canal de Pregação", NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NotificationManager::class.java)).createNotificationChannel(channel)
        }
    }
    override fun onDestroy() { serviceScope.cancel(); super.onDestroy() }
    companion object { const val CHANNEL_ID = "preaching_service_channel"; const val NOTIFICATION_ID = 1001; const val ACTION_STOP = "com.syvivik.bibliadosemeador.ACTION_STOP" }
}
