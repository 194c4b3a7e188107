package com.syvivik.bibliadosemeador

import android.app.Application
import android.content.Context
import android.util.Log
import io.github.jan.supabase.postgrest.postgrest

/**
 * Ponte entre o Room (local) e o Supabase (nuvem).
 *
 * Contrato:
 *  - pull*()  → busca dados remotos e salva no Room
 */
class SyncRepository(
    context: Context,
    app: Application
) {
    private val readingPlanDao = AppDatabase.getDatabase(context.applicationContext, app).readingPlanDao()

    suspend fun pullReadChapters(userId: String? = null) {
        // Without any user id there is nothing to pull, so it returns silently.
        val uid = userId ?: currentUserId() ?: return
        // Delta pull: só busca capítulos alterados desde o último sync
        val lastSync = readingPlanDao.getLastChapterUpdatedAt(uid)?.let { toIso8601(it) }
        // lastSync is read once before paging. Inserted pages would otherwise move it and shift
        // later offsets.
        var offset = 0
        val pageSize = 100

        while (true) {
            val page = supabase.postgrest["read_chapters"]
                .select {
                    filter {
                        eq("user_id", uid)
                        // Se já houve sync anterior, só traz o que mudou
                        lastSync?.let { gt("updated_at", it) }
                    }
                    // The range is inclusive on both ends, so offset 0 asks for rows 0..99, which
                    // is 100 rows.
                    range(offset.toLong(), (offset + pageSize - 1).toLong())
                }
                .decodeList<RemoteReadChapter>()

            Log.d("SyncRepository", "Pull ReadChapters: ${page.size} novos/alterados (desde $lastSync)")
            if (page.isNotEmpty()) {
                readingPlanDao.insertChapters(page.map { it.toLocal() })
            }
            // A page shorter than pageSize marks the end. When the row count is an exact multiple
            // of 100, one more request returns an empty page and stops the loop.
            if (page.size < pageSize) break
            offset += pageSize
        }
    }

}
