package com.syvivik.bibliadosemeador

import android.util.Log

import io.github.jan.supabase.postgrest.postgrest

class SyncRepository(
    private val readingPlanDao: ReadingPlanDao
) {

    /** Puxa o estado ATUAL do plano de leitura. */
    // Fetches, page by page, the remote plans changed since the last locally stored update and stores them.
    suspend fun pullReadingPlans(userId: String? = null) {
        val uid = userId ?: currentUserId() ?: return
        val sinceIso = readingPlanDao.getLastPlanUpdatedAt(uid)?.toIso8601()

        var offset = 0
        val pageSize = 100
        while (true) {
            val remote = supabase.postgrest["reading_plans"]
                .select {
                    filter {
                        eq("user_id", uid)
                        // With no stored timestamp, every plan of the user is pulled.
                        if (sinceIso != null) gt("updated_at", sinceIso)
                    }
                    // Range is inclusive: offset 100 asks for rows 100 through 199.
                    range(from = offset.toLong(), to = (offset + pageSize - 1).toLong())
                }
                .decodeList<RemoteReadingPlan>()
                .also { Log.d("SyncRepository", "Pull ReadingPlans: ${it.size} novos/alterados (desde $sinceIso)") }

            if (remote.isNotEmpty()) {
                readingPlanDao.insertPlans(remote.map { it.toLocal() })
            }
            // A short page ends the loop; an exact multiple of 100 rows costs one extra empty
            // fetch.
            if (remote.size < pageSize) break
            offset += pageSize
        }
    }

}
