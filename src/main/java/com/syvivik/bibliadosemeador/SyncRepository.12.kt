package com.syvivik.bibliadosemeador

import android.util.Log
import io.github.jan.supabase.postgrest.postgrest

class SyncRepository(
    private val readingPlanDao: ReadingPlanDao
) {
    companion object {
        private const val TAG = "SyncRepository"
    }

    suspend fun pushReadChapters(userId: String? = null) {
        // With no user id, nothing is pushed or marked.
        val uid = userId ?: currentUserId() ?: return

        val unsynced = readingPlanDao.getUnsyncedChapters()
        if (unsynced.isNotEmpty()) {
            Log.d(TAG, "Push: ${unsynced.size} capitulo(s) lido(s) pendente(s)")
            supabase.postgrest["read_chapters"]
                .upsert(unsynced.map { it.toRemote(uid) })
            // Marked only after the upsert returns, so a thrown upsert leaves every chapter
            // pending for the next push.
            unsynced.forEach {
                readingPlanDao.markChapterSynced(it.bookId, it.chapter)
            }
        }

        // Locally removed chapters are deleted remotely, then marked as synced
        val deletedUnsynced = readingPlanDao.getDeletedUnsyncedChapters()
        deletedUnsynced.forEach { entity ->
            supabase.postgrest["read_chapters"].delete {
                filter {
                    eq("user_id", uid)
                    eq("book_id", entity.bookId)
                    eq("chapter", entity.chapter)
                }
            }
            // Marked after its own delete, so a failure stops the loop and leaves the rest
            // pending.
            readingPlanDao.markChapterSynced(entity.bookId, entity.chapter)
        }
    }

}
