package com.syvivik.bibliadosemeador

import android.util.Log
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class SyncRepository(private val db: NoteDatabase) {

    private val noteDao = db.noteDao()
    private val categoryDao = db.categoryDao()
    private val seriesDao = db.seriesDao()
    private val preachingScheduleDao = db.preachingScheduleDao()
    private val readingPlanDao = db.readingPlanDao()

    private fun currentUserId(): String? = supabase.auth.currentSessionOrNull()?.user?.id

    suspend fun syncAll() {
        // With no signed-in session, nothing is synced and nothing is logged.
        val userId = currentUserId() ?: return
        Log.d("SyncRepository", "Iniciando sync para userId=$userId")
        try {
            // If any push or pull throws, the scope cancels all the other tasks and rethrows, so
            // one failure stops the whole sync and only reaches the log below.
            coroutineScope {
                val pushTasks = listOf(
                    launch { pushCategories(userId) },
                    launch { pushSeries(userId) },
                    launch { pushSchedules(userId) },
                    launch { pushPlans(userId) },
                    launch { pushPlanDays(userId) },
                    launch { pushNotes(userId) }
                )
                // Every push must finish before any pull starts; the six tables within each phase
                // run concurrently.
                pushTasks.joinAll()

                val pullTasks = listOf(
                    launch { pullCategories(userId) },
                    launch { pullSeries(userId) },
                    launch { pullSchedules(userId) },
                    launch { pullPlans(userId) },
                    launch { pullPlanDays(userId) },
                    launch { pullNotes(userId) }
                )
                pullTasks.joinAll()
            }
            Log.d("SyncRepository", "Sync concluído com sucesso")
        } catch (e: Exception) {
            Log.e("SyncRepository", "Erro durante sync: ${e.message}", e)
        }
    }

}
