/*
 * Creates a high-importance channel for schedule reminders on construction, on API 26 and up.
 * `showNotification` then posts a reminder on that channel whose tap opens MainActivity. The
 * notification id also serves as the PendingIntent request code.
 */
package com.syvivik.bibliadosemeador.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.syvivik.bibliadosemeador.MainActivity
import com.syvivik.bibliadosemeador.R

/**
 * Mostra os lembretes da agenda de pregações em um canal próprio. Tocar no lembrete abre o app.
 */
class NotificationHelper(private val context: Context) {

    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Channels exist only from API 26, so older devices skip this. Creating a channel that already
     * exists is allowed and does not change its importance.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Lembretes de Agenda", NotificationManager.IMPORTANCE_HIGH)
            channel.description = "Avisos 1 hora antes de cada pregação agendada"
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun showNotification(title: String, message: String, id: Int) {
        val intent = Intent(context, MainActivity::class.java).apply {
            // NEW_TASK is needed because `context` need not be an Activity. CLEAR_TOP reuses an
            // existing MainActivity and removes the screens above it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // The request code is the notification id, so each reminder keeps its own PendingIntent.
        val pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // Posting again with the same id replaces the earlier reminder instead of adding another.
        notificationManager.notify(id, notification)
    }

    companion object {
        const val CHANNEL_ID = "preaching_schedule_channel"
    }
}
