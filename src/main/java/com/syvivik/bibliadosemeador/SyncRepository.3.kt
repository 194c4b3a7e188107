package com.syvivik.bibliadosemeador

import android.util.Log
import io.github.jan.supabase.postgrest.from

class SyncRepository(private val noteDao: NoteDao) {

    // Push de sermões (incremental, apenas unsynced).
    suspend fun pushSermons(userId: String? = null) {
        // Without a user id, nothing is pushed.
        val uid = userId ?: currentUserId() ?: return

        val unsynced = noteDao.getUnsyncedNotes()
        if (unsynced.isNotEmpty()) {
            Log.d("SyncRepository", "Push: ${unsynced.size} sermão(ões) pendente(s)")
            supabase.from("sermons")
                .upsert(value = unsynced.map { it.toRemote(uid) })
        }

        // Reached only after the upsert returns; if it throws, no note is marked and all stay
        // pending for the next push.
        unsynced.forEach { note ->
            noteDao.markNoteSynced(note.id)
        }

        // Deletar do remoto os sermões marcados para deleção
        noteDao.getDeletedUnsyncedNotes().forEach { note ->
            supabase.from("sermons")
                .delete {
                    filter { eq("id", note.id) }
                }
            noteDao.markNoteSynced(note.id)
        }
    }
}
