package com.syvivik.bibliadosemeador

import io.github.jan.supabase.postgrest.postgrest

class SyncRepository(
    private val seriesDao: SeriesDao
) {
companion object {
    private const val SERIES_TABLE = "series"
}

    // Envia ao Supabase as séries alteradas localmente e as marca como sincronizadas;
    // depois apaga no servidor as séries removidas localmente.
    suspend fun pushSeries(userId: String?) {
        // With no user id given or current, nothing is pushed.
        val uid = userId ?: currentUserId() ?: return

        val unsynced = seriesDao.getUnsyncedSeries()
        if (unsynced.isNotEmpty()) {
            // Rows are marked only after the upsert returns, so a failed upsert leaves the whole
            // batch to resend next push.
            supabase.postgrest[SERIES_TABLE].upsert(unsynced.map { it.toRemote(uid) })
            unsynced.forEach { series ->
                seriesDao.markSeriesSynced(series.id)
            }
        }

        val deleted = seriesDao.getDeletedUnsyncedSeries()
        deleted.forEach { series ->
            supabase.postgrest[SERIES_TABLE].delete {
                filter { eq("id", series.id) }
            }
            // Marked only after its delete returns, so a failed delete stays pending.
            seriesDao.markSeriesSynced(series.id)
        }
    }

}
