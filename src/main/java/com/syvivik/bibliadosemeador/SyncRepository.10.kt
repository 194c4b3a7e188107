package com.syvivik.bibliadosemeador

import android.util.Log
import io.github.jan.supabase.postgrest.postgrest

class SyncRepository(
    private val readingPlanDao: ReadingPlanDao
) {

    // Uploads pending reading plans, then removes on the server the plans deleted locally.
    suspend fun pushReadingPlans(userId: String? = null) {
        // With no user id passed or signed in, nothing is pushed.
        val uid = userId ?: currentUserId() ?: return
        val unsynced = readingPlanDao.getUnsyncedPlans()
        if (unsynced.isNotEmpty()) {
            Log.d("SyncRepository", "Push: ${unsynced.size} plano(s) de leitura pendente(s)")
            supabase.postgrest["reading_plans"].upsert(unsynced.map { it.toRemote(uid) })
            // Plans are marked only after the whole batch upsert returns, so a failed upsert
            // leaves every plan pending for the next push.
            unsynced.forEach { readingPlanDao.markPlanSynced(it.id) }
        }
        readingPlanDao.getDeletedUnsyncedPlans().forEach { plan ->
            supabase.postgrest["reading_plans"].delete { filter { eq("id", plan.id) } }
            readingPlanDao.markPlanSynced(plan.id)
        }
    }

}
