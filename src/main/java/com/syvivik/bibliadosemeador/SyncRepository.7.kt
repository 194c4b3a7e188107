package com.syvivik.bibliadosemeador

import android.util.Log
import io.github.jan.supabase.postgrest.from

class SyncRepository(
    private val seriesDao: SeriesDao
) {
    suspend fun pullSeries(userId: String? = null) {
        // With no id from the argument or the current user, nothing is pulled.
        val effectiveUserId = userId ?: currentUserId() ?: return
        
        // SYNC INCREMENTAL: Busca o updated_at local mais recente
        val lastSync = seriesDao.getLastUpdatedAt(effectiveUserId)
        
        // Filtro GT (Greater Than): só traz o que mudou desde o último sync
        val timestampFilter = lastSync?.let { toIso8601(it) }
        
        val pageSize = 100
        var from = 0
        while (true) {
            // The timestamp filter is read once before the loop, so pages stored locally don't
            // shift it between requests.
            val response = supabase.from("series").select() {
                filter {
                    eq("user_id", effectiveUserId)
                    if (timestampFilter != null) {
                        gt("updated_at", timestampFilter)
                    }
                }
                // Range bounds are inclusive, so from=0 with pageSize=100 requests rows 0 to 99.
                range(from.toLong(), (from + pageSize - 1).toLong())
            }
            
            val remote = response.decodeList<RemoteSeries>()
            Log.d("SyncRepository", "Pull Series: ${remote.size} novas/alteradas (desde $timestampFilter)")
            if (remote.isNotEmpty()) {
                seriesDao.insertAllSeries(remote.map { it.toLocal() })
            }
            
            // Página incompleta: não há mais registros
            if (remote.size < pageSize) break
            from += pageSize
        }
    }
}
