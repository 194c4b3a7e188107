/*
 * Keeps the user's preaching schedules in a local database and tries to push every change to
 * Supabase. Reads come from a DAO flow exposed as a StateFlow. Each write stores the row locally
 * with isSynced = false, then schedules or cancels its notification, except for status-only
 * changes. It then attempts a push, but only while a signed-in session exists.
 */
package com.syvivik.bibliadosemeador

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.notifications.NotificationScheduler
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PreachingScheduleViewModel(application: Application) : AndroidViewModel(application) {
    private val db = NoteDatabase.getDatabase(application)
    private val dao = db.preachingScheduleDao()
    private val syncRepository = SyncRepository(db)
    private val notificationScheduler = NotificationScheduler(application)

    /**
     * The initial null means "not loaded yet", as distinct from an empty list. Collection stops 5
     * seconds after the last subscriber leaves.
     */
    val schedules: StateFlow<List<PreachingSchedule>?> = dao.getAllSchedules()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Null when no one is signed in; new schedules then get a null userId and no push is
     * attempted.
     */
    private fun currentUserId(): String? = supabase.auth.currentSessionOrNull()?.user?.id

    fun addSchedule(
        sermonId: String,
        scheduledDate: Long,
        serviceType: String? = null,
        location: String? = null,
        notes: String? = null,
        status: String = "planned"
    ) {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            val schedule = PreachingSchedule(
                userId = currentUserId(),
                sermonId = sermonId,
                scheduledDate = scheduledDate,
                serviceType = serviceType,
                status = status,
                location = location,
                notes = notes,
                updatedAt = now,
                createdAt = now,
                isSynced = false
            )
            dao.insertSchedule(schedule)
            notificationScheduler.scheduleNotification(schedule)
            trySyncSchedules()
        }
    }

    fun updateSchedule(
        id: String,
        sermonId: String,
        scheduledDate: Long,
        serviceType: String? = null,
        location: String? = null,
        notes: String? = null,
        status: String
    ) {
        viewModelScope.launch {
            // Looks the row up in the cached flow value. If nothing has collected schedules yet,
            // or the id is absent, the update silently does nothing.
            val existing = schedules.value?.firstOrNull { it.id == id } ?: return@launch
            val updated = existing.copy(
                sermonId = sermonId,
                scheduledDate = scheduledDate,
                serviceType = serviceType,
                status = status,
                location = location,
                notes = notes,
                updatedAt = System.currentTimeMillis(),
                isSynced = false
            )
            dao.insertSchedule(updated)
            notificationScheduler.scheduleNotification(updated)
            trySyncSchedules()
        }
    }

    fun updateScheduleStatus(schedule: PreachingSchedule, newStatus: String) {
        viewModelScope.launch {
            // Copies the caller's object, so any stale fields it holds are written back. The
            // notification is not rescheduled here.
            val updated = schedule.copy(
                status = newStatus,
                updatedAt = System.currentTimeMillis(),
                isSynced = false
            )
            dao.insertSchedule(updated)
            trySyncSchedules()
        }
    }

    // Alterna o agendamento entre "enviado" (sent) e planejado (planned).
    fun toggleSent(schedule: PreachingSchedule) {
        // For example, "sent" becomes "planned", and any other status, such as "planned" or
        // "done", becomes "sent".
        updateScheduleStatus(schedule, if (schedule.status == "sent") "planned" else "sent")
    }

    fun deleteSchedule(schedule: PreachingSchedule) {
        viewModelScope.launch {
            // Marks the row as deleted by id instead of passing the object. The notification is
            // cancelled by the same id.
            dao.softDeleteSchedule(schedule.id)
            notificationScheduler.cancelNotification(schedule.id)
            trySyncSchedules()
        }
    }

    private fun trySyncSchedules() {
        // Checked before launching. Without a session, changed rows simply stay unsynced locally.
        if (currentUserId() == null) return
        viewModelScope.launch {
            try {
                syncRepository.pushPreachingSchedules()
            } catch (_: Exception) {
            }
        }
    }
}
