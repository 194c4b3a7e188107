package com.syvivik.bibliadosemeador

import android.util.Log
import io.github.jan.supabase.postgrest.postgrest

/**
 * SyncRepository gerencia a sincronização de dados entre o app (Room Database) e o Supabase.
 */
class SyncRepository(
    private val noteDao: NoteDao,
    private val categoryDao: CategoryDao
) {

    /**
     * @param userId usuário a sincronizar; se nulo, usa o usuário atual.
     *   Traz apenas sermões atualizados depois do último sync local, em páginas.
     */
    suspend fun pullSermons(userId: String? = null) {
        // With no user given and no current user, nothing is pulled.
        val uid = userId ?: currentUserId() ?: return
        // Read once before paging, so every page uses the same cutoff. When nothing is stored
        // locally it stays null and all of the user's rows are pulled.
        val lastLocalUpdate = noteDao.getLastUpdatedAt(uid)?.let { toIso8601(it) }

        val pageSize = 100
        var offset = 0
        do {
            val query = supabase.postgrest["sermons"].select {
                filter {
                    eq("user_id", uid)
                    // Strictly greater, so a remote row whose updated_at equals the newest local
                    // value is not fetched again.
                    lastLocalUpdate?.let { gt("updated_at", it) }
                }
                // Range bounds are inclusive, so offset 0 asks for rows 0 to 99 and offset 100 for
                // rows 100 to 199.
                range(offset.toLong(), (offset + pageSize - 1).toLong())
            }
            val remoteSermons = query.decodeList<RemoteSermon>()
            Log.d("SyncRepository", "Pull Sermons: ${remoteSermons.size} novos/alterados (desde $lastLocalUpdate, offset $offset)")
            if (remoteSermons.isNotEmpty()) {
                noteDao.insertNotes(remoteSermons.map { it.toLocal() })
            }
            offset += pageSize
            // Uma página incompleta indica que não há mais registros
        } while (remoteSermons.size >= pageSize)
    }

    /**
     * @param userId usuário a sincronizar; se nulo, usa o usuário atual.
     *   Traz apenas categorias atualizadas depois do último sync local, em páginas.
     */
    suspend fun pullCategories(userId: String? = null) {
        val uid = userId ?: currentUserId() ?: return
        val lastLocalUpdate = categoryDao.getLastUpdatedAt(uid)?.let { toIso8601(it) }

        val pageSize = 100
        var offset = 0
        do {
            val query = supabase.postgrest["categories"].select {
                filter {
                    eq("user_id", uid)
                    lastLocalUpdate?.let { gt("updated_at", it) }
                }
                range(offset.toLong(), (offset + pageSize - 1).toLong())
            }
            val remoteCategories = query.decodeList<RemoteCategory>()
            Log.d("SyncRepository", "Pull Categories: ${remoteCategories.size} novas/alteradas (desde $lastLocalUpdate)")
            if (remoteCategories.isNotEmpty()) {
                categoryDao.insertCategories(remoteCategories.map { it.toLocal() })
            }
            offset += pageSize
            // Uma página incompleta indica que não há mais registros
        } while (remoteCategories.size >= pageSize)
    }

}
