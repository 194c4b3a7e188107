/*
 * Sets and cancels one reminder alarm per PreachingSchedule, due one hour before its date, which
 * broadcasts to AlarmReceiver. Both methods build the PendingIntent from the same receiver class
 * and schedule.id.hashCode() as request code. Extras do not count in PendingIntent matching, so
 * cancelNotification finds the alarm set by scheduleNotification. Scheduling the same schedule
 * again replaces its earlier alarm. Two ids with equal hash codes share one alarm slot.
 */
package com.syvivik.bibliadosemeador.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.syvivik.bibliadosemeador.PreachingSchedule
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationScheduler(private val context: Context) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun scheduleNotification(schedule: PreachingSchedule) {
        // scheduledDate is treated as epoch milliseconds and 3,600,000 ms are subtracted, so an
        // event at 10:00 triggers at 09:00.
        val triggerTime = schedule.scheduledDate - (60 * 60 * 1000) // 1 hora antes
        
        // A trigger time already past is skipped rather than firing at once; an alarm set earlier
        // for this schedule (before its date moved) is cancelled.
        if (triggerTime <= System.currentTimeMillis()) {
            cancelNotification(schedule.id)
            Log.d("NotificationScheduler", "Trigger time is in the past, skipping: ${schedule.id}")
            return
        }

        val intent = Intent(context, AlarmReceiver::class.java).apply {
            putExtra("EXTRA_TITLE", "Lembrete: Próxima Agenda")
            // The message shows the event's own time, not the trigger time, formatted in the
            // device's default time zone.
            val timeStr = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(schedule.scheduledDate))
            putExtra("EXTRA_MESSAGE", "Evento às $timeStr: ${schedule.serviceType ?: "Sermão"}")
            // Uses the same value as the request code, so the receiver gets one id per schedule.
            putExtra("EXTRA_ID", schedule.id.hashCode())
        }

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            schedule.id.hashCode(), // Request code derived from the schedule id
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Android 12+ (API 31+): exact alarms may not be allowed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                // The AllowWhileIdle variants let the alarm fire even while the device is in Doze.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            } else {
                // Fallback to inexact if no permission
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
            }
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
        }
        
        Log.d("NotificationScheduler", "Scheduled notification for ${schedule.id} at ${Date(triggerTime)}")
    }

    fun cancelNotification(scheduleId: String) {
        // This Intent carries no extras, yet it still matches the scheduled one, because matching
        // compares component and request code, not extras.
        val intent = Intent(context, AlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            scheduleId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // If no alarm exists for this id, cancel has no effect.
        alarmManager.cancel(pendingIntent)
        Log.d("NotificationScheduler", "Cancelled notification for $scheduleId")
    }
}
