/*
 * Turns an alarm broadcast into a notification. It reads the title, message and id extras set by
 * NotificationScheduler, uses Portuguese defaults when they are absent, and passes them to
 * NotificationHelper.
 */
package com.syvivik.bibliadosemeador.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val title = intent.getStringExtra("EXTRA_TITLE") ?: "Lembrete de Agenda"
        val message = intent.getStringExtra("EXTRA_MESSAGE") ?: "Você tem um evento em 1 hora."
        val id = intent.getIntExtra("EXTRA_ID", 0)
        
        val helper = NotificationHelper(context)
        helper.showNotification(title, message, id)
    }
}
