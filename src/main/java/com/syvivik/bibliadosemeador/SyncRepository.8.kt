package com.syvivik.bibliadosemeador

import io.github.jan.supabase.postgrest.postgrest

class SyncRepository(
    private val preachingScheduleDao: PreachingScheduleDao
) {

    /**
     * Pushes the local preaching schedules to the remote store and removes
     * the ones deleted locally.
     */
    suspend fun pushPreachingSchedules(userId: String? = null) {
        // Without a user id nothing is pushed.
        val uid = userId ?: currentUserId() ?: return
        val unsynced = preachingScheduleDao.getUnsyncedSchedules()
        if (unsynced.isNotEmpty()) {
            val payload = unsynced.map { it.toRemote(uid) }
            supabase.postgrest["preaching_schedules"].upsert(payload)
            // Rows are marked synced only after the upsert returns, so if it throws they stay
            // unsynced and are retried on the next push.
            unsynced.forEach { preachingScheduleDao.markScheduleSynced(it.id) }
        }
        preachingScheduleDao.getDeletedUnsyncedSchedules().forEach { deleted ->
            supabase.postgrest["preaching_schedules"].delete { filter { eq("id", deleted.id) } }
            // Marked only after the remote delete returns, for the same reason.
            preachingScheduleDao.markScheduleSynced(deleted.id)
        }
    }
}
