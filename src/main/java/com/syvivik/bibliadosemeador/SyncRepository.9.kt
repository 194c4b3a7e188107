package com.syvivik.bibliadosemeador

import android.util.Log
import io.github.jan.supabase.postgrest.postgrest

class SyncRepository(
    private val preachingScheduleDao: PreachingScheduleDao,
) {

    // ── PULL PREACHING SCHEDULES (Nuvem -> Local) ─────────────────────────
    suspend fun pullPreachingSchedules(userId: String? = null) {
        // Se nenhum userId for passado, tenta pegar o da sessão atual.
        val targetUserId = userId ?: currentUserId() ?: return
        
        // Localiza o ponto de sincronização (último updatedAt salvo localmente)
        val lastSync = preachingScheduleDao.getLastUpdatedAt(targetUserId)
        // Computed once before the loop, so every page filters against the same cutoff and the
        // offsets index one result set.
        val lastSyncStr = lastSync?.let { toIso8601(it) }

        // Limite de itens por requisição
        val pageSize = 100
        var offset = 0
        var keepGoing = true

        while (keepGoing) {
            val remoteList = supabase.postgrest["preaching_schedules"]
                .select {
                    filter { 
                        eq("user_id", targetUserId)
                        // With no local rows for this user there is no cutoff, and every remote
                        // row is pulled.
                        if (lastSyncStr != null) {
                            gt("updated_at", lastSyncStr)
                        }
                    }
                    // Both range bounds are inclusive, so offset 0 with pageSize 100 requests rows
                    // 0 to 99.
                    range(offset.toLong(), (offset + pageSize - 1).toLong())
                }
                .decodeList<RemotePreachingSchedule>()

            Log.d("SyncRepository", "Pull PreachingSchedules: ${remoteList.size} novas/alteradas (desde $lastSyncStr)")

            if (remoteList.isNotEmpty()) {
                preachingScheduleDao.insertSchedules(remoteList.map { it.toLocal() })
            }

            // Se trouxe menos que o limite, não há mais dados para baixar nesta rodada
            if (remoteList.size < pageSize) {
                keepGoing = false
            } else {
                offset += pageSize
            }
        }
    }

}
