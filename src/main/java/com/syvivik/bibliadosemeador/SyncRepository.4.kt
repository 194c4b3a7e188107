package com.syvivik.bibliadosemeador

import io.github.jan.supabase.postgrest.from

class SyncRepository(
    private val categoryDao: CategoryDao
) {

    // ── Category sync ──

    /**
     * Push local changes to Supabase.
     * Sends unsynced categories (upsert) and unsynced deleted categories (hard delete).
     */
    suspend fun pushCategories(userId: String? = null) {
        // Without a user id, nothing is pushed and nothing is marked.
        val uid = userId ?: currentUserId() ?: return

        // Push changed/new categories
        val unsynced = categoryDao.getUnsyncedCategories()
        if (unsynced.isNotEmpty()) {
            supabase.from("categories").upsert(unsynced.map { it.toRemote(uid) })
            // Marked only after the batch upsert returns; if it throws, none are marked and all
            // are resent on the next push.
            for (c in unsynced) categoryDao.markCategorySynced(c.id)
        }

        // Push deletions
        val deleted = categoryDao.getDeletedUnsyncedCategories()
        for (c in deleted) {
            supabase.from("categories").delete { filter { eq("id", c.id) } }
            categoryDao.markCategorySynced(c.id)
        }
    }

}
