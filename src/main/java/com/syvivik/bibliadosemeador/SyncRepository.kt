/*
 * Converts the app's local entities to and from their server rows and copies changes between the
 * local Room database and Supabase. The ISO-8601 helpers at the top turn epoch milliseconds into
 * text and back. Each toRemote/toLocal pair uses those helpers to map one entity. SyncRepository
 * resolves the user from the current Supabase session. Each push method uploads the rows its DAO
 * reports as unsynced, deletes the rows flagged as deleted, and then marks both sets synced. Each
 * pull method fetches pages of rows changed after the newest local updatedAt and stores them
 * locally. syncAll runs every push before any pull.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.util.Log
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

private const val TAG = "SyncRepository"
/**
 * Shared formatter that prints UTC with a literal Z and keeps only whole seconds, so every
 * timestamp sent to the server loses its milliseconds.
 */
private val isoFormatter = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }
private val isoParser = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", java.util.Locale.US)

/**
 * Example: 1500 ms after the epoch prints as second 01, and the 500 ms are dropped.
 */
fun Long.toIso8601(): String = isoFormatter.format(java.util.Date(this))
/**
 * Parses a server timestamp into epoch milliseconds by trying three patterns in turn. It never
 * throws: if no pattern matches, or anything fails, it returns the current time. Callers therefore
 * cannot tell a bad value from a timestamp of "now".
 */
fun String.fromIso8601ToMillis(): Long {
    return try {
        // Built on each call rather than shared, so parsing here never touches the top-level
        // formatters.
        val formats = listOf(
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", java.util.Locale.US),
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US).apply { timeZone = java.util.TimeZone.getTimeZone("UTC") },
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", java.util.Locale.US)
        )
        // SSS reads milliseconds, so the fraction is cut or padded to three digits: .123456 is 123 ms.
        val text = replace(Regex("""\.(\d+)""")) { "." + it.groupValues[1].padEnd(3, '0').take(3) }
        // First format that parses wins; a failing format falls through to the next one
        formats.firstNotNullOfOrNull { format ->
            try {
                // Example: ".5" was padded to ".500", so the third pattern reads 500 ms; text with
                // a fraction fails the first two patterns and reaches this one.
                format.parse(text)?.time
            } catch (e: Exception) {
                null
            }
        } ?: System.currentTimeMillis()
    } catch (e: Exception) {
        // Catches failures outside the per-format parsing, such as in the regex replacement, with
        // the same current-time fallback.
        System.currentTimeMillis()
    }
}

/**
 * The owner comes from the userId argument, not from the note. extraTabs is held locally as text
 * and sent as a parsed JSON element. Blank or malformed text becomes null, so the upload still
 * goes ahead without it.
 */
fun Note.toRemote(userId: String): RemoteSermon {
    val preachedAtIso = this.preachedAt?.toIso8601()
    val parsedExtraTabs = try {
        val rawStr = this.extraTabs?.takeIf { it.isNotBlank() }
        rawStr?.let { Json.parseToJsonElement(it) }
    } catch (e: Exception) {
        null
    }
    // preachedAt stays null when the note has none; createdAt and updatedAt are always present
    // locally and always formatted.
    return RemoteSermon(
        id = this.id,
        userId = userId,
        title = this.title,
        content = this.content,
        baseText = this.baseText,
        idCategory = this.idCategory,
        idSeries = this.idSeries,
        preachedAt = preachedAtIso,
        notes = this.notes,
        extraTabs = parsedExtraTabs,
        syncedReferences = this.syncedReferences,
        isOfflineEnabled = this.isOfflineEnabled,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

/**
 * Every pulled sermon is stored as synced and not deleted. A null extraTabs becomes the text "[]".
 * A missing createdAt or updatedAt becomes the current time, which then counts as the newest local
 * update.
 */
fun RemoteSermon.toLocal(): Note {
    val localPreachedAt = this.preachedAt?.fromIso8601ToMillis()
    val extraTabsStr = this.extraTabs?.toString() ?: "[]"
    val created = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis()
    val updated = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis()
    return Note(
        id = this.id,
        userId = this.userId,
        title = this.title,
        content = this.content,
        baseText = this.baseText,
        idCategory = this.idCategory,
        idSeries = this.idSeries,
        preachedAt = localPreachedAt,
        notes = this.notes,
        extraTabs = extraTabsStr,
        syncedReferences = this.syncedReferences,
        isOfflineEnabled = this.isOfflineEnabled,
        createdAt = created,
        updatedAt = updated,
        isSynced = true,
        isDeleted = false
    )
}

/**
 * Category, series, schedule, plan and chapter mappings follow the same pattern: the owner is
 * taken from the argument and all epoch fields are formatted with toIso8601.
 */
fun Category.toRemote(userId: String): RemoteCategory {
    return RemoteCategory(
        id = this.id,
        userId = userId,
        name = this.name,
        description = this.description,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

/**
 * Pulled categories are marked synced. Missing timestamps fall back to the current time, and
 * unparseable ones do too, through fromIso8601ToMillis.
 */
fun RemoteCategory.toLocal(): Category {
    return Category(
        id = this.id,
        userId = this.userId,
        name = this.name,
        description = this.description,
        createdAt = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true
    )
}

fun Series.toRemote(userId: String): RemoteSeries {
    return RemoteSeries(
        id = this.id,
        userId = userId,
        name = this.name,
        description = this.description,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

fun RemoteSeries.toLocal(): Series {
    return Series(
        id = this.id,
        userId = this.userId,
        name = this.name,
        description = this.description,
        createdAt = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true
    )
}

fun PreachingSchedule.toRemote(userId: String): RemotePreachingSchedule {
    return RemotePreachingSchedule(
        id = this.id,
        userId = userId,
        sermonId = this.sermonId,
        scheduledDate = this.scheduledDate.toIso8601(),
        serviceType = this.serviceType,
        status = this.status,
        location = this.location,
        notes = this.notes,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

/**
 * scheduledDate is required on the server row; if it cannot be parsed it silently becomes the
 * current time.
 */
fun RemotePreachingSchedule.toLocal(): PreachingSchedule {
    return PreachingSchedule(
        id = this.id,
        userId = this.userId,
        sermonId = this.sermonId,
        scheduledDate = this.scheduledDate.fromIso8601ToMillis(),
        serviceType = this.serviceType,
        status = this.status,
        location = this.location,
        notes = this.notes,
        createdAt = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true,
        isDeleted = false
    )
}

fun ReadingPlan.toRemote(userId: String): RemoteReadingPlan {
    return RemoteReadingPlan(
        id = this.id,
        userId = userId,
        name = this.name,
        startDate = this.startDate.toIso8601(),
        targetDays = this.targetDays,
        status = this.status,
        planType = this.planType,
        planFileName = this.planFileName,
        createdAt = this.createdAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

fun RemoteReadingPlan.toLocal(): ReadingPlan {
    return ReadingPlan(
        id = this.id,
        name = this.name,
        startDate = this.startDate.fromIso8601ToMillis(),
        targetDays = this.targetDays,
        status = this.status,
        planType = this.planType,
        planFileName = this.planFileName,
        userId = this.userId,
        createdAt = this.createdAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true,
        isDeleted = false
    )
}

/**
 * Read chapters carry no id. A row is identified by user, book and chapter, which is why
 * pushReadChapters deletes by those three columns.
 */
fun ReadChapter.toRemote(userId: String): RemoteReadChapter {
    return RemoteReadChapter(
        userId = userId,
        bookId = this.bookId,
        chapter = this.chapter,
        readAt = this.readAt.toIso8601(),
        updatedAt = this.updatedAt.toIso8601()
    )
}

/**
 * Pulled chapters come in as synced and not deleted; a missing updatedAt becomes the current time.
 */
fun RemoteReadChapter.toLocal(): ReadChapter {
    return ReadChapter(
        bookId = this.bookId,
        chapter = this.chapter,
        readAt = this.readAt.fromIso8601ToMillis(),
        userId = this.userId,
        updatedAt = this.updatedAt?.fromIso8601ToMillis() ?: System.currentTimeMillis(),
        isSynced = true,
        isDeleted = false
    )
}

/**
 * SyncRepository gerencia a sincronização de dados entre o app (Room Database) e o Supabase.
 *
 * Ponte entre o Room (local) e o Supabase (nuvem).
 *
 * Contrato:
 *  - pull*()  → busca dados remotos e salva no Room
 */
class SyncRepository(private val db: NoteDatabase, context: Context? = null) {

/**
 * Used only by pushSeries; pullSeries names the same table with a literal string.
 */
companion object {
    private const val SERIES_TABLE = "series"
}

    private val noteDao = db.noteDao()
    private val categoryDao = db.categoryDao()
    private val seriesDao = db.seriesDao()
    private val preachingScheduleDao = db.preachingScheduleDao()
    private val readingPlanDao = db.readingPlanDao()

    /**
     * Null when there is no session. Every sync method then returns without doing any work, unless
     * the caller passed a userId.
     */
    private fun currentUserId(): String? = supabase.auth.currentSessionOrNull()?.user?.id

    /**
     * Runs a full sync for the signed-in user. All six pushes run concurrently, and then all six
     * pulls. Any failure is logged and not rethrown, so callers never see an exception from here.
     */
    suspend fun syncAll() {
        val userId = currentUserId() ?: return
        Log.d("SyncRepository", "Iniciando sync para userId=$userId")
        try {
            // Inside coroutineScope, a failure in one task cancels its siblings and surfaces at
            // the catch below. One failing table therefore stops the rest of that sync run.
            coroutineScope {
                val pushTasks = listOf(
                    launch { pushCategories(userId) },
                    launch { pushSeries(userId) },
                    launch { pushPreachingSchedules(userId) },
                    launch { pushReadingPlans(userId) },
                    launch { pushReadChapters(userId) },
                    launch { pushSermons(userId) }
                )
                // Every push finishes before any pull starts. Pending local rows reach the server
                // before pulled rows, which are stored as synced, are written locally.
                pushTasks.joinAll()

                val pullTasks = listOf(
                    launch { pullCategories(userId) },
                    launch { pullSeries(userId) },
                    launch { pullPreachingSchedules(userId) },
                    launch { pullReadingPlans(userId) },
                    launch { pullReadChapters(userId) },
                    launch { pullSermons(userId) }
                )
                pullTasks.joinAll()
            }
            Log.d("SyncRepository", "Sync concluído com sucesso")
        } catch (e: Exception) {
            Log.e("SyncRepository", "Erro durante sync: ${e.message}", e)
        }
    }

    // Push de sermões (incremental, apenas unsynced).
    suspend fun pushSermons(userId: String? = null) {
        // An explicit userId takes priority over the session, which lets syncAll resolve the
        // session once and share it.
        val uid = userId ?: currentUserId() ?: return

        val unsynced = noteDao.getUnsyncedNotes()
        if (unsynced.isNotEmpty()) {
            Log.d("SyncRepository", "Push: ${unsynced.size} sermão(ões) pendente(s)")
            // All pending sermons go up in one upsert request. If it throws, nothing below runs
            // and the rows stay unsynced for the next attempt.
            supabase.from("sermons")
                .upsert(unsynced.map { it.toRemote(uid) })
        }

        // Runs after the upsert, so a row is marked synced only once the server has accepted it;
        // with an empty list this does nothing.
        unsynced.forEach { note ->
            noteDao.markNoteSynced(note.id)
        }

        // Deletar do remoto os sermões marcados para deleção
        noteDao.getDeletedUnsyncedNotes().forEach { note ->
            supabase.from("sermons")
                .delete {
                    // Deletion filters by id only, one request per note, and the note is marked
                    // synced only after its delete succeeds.
                    filter { eq("id", note.id) }
                }
            noteDao.markNoteSynced(note.id)
        }
    }

    // ── Category sync ──

    /**
     * Push local changes to Supabase.
     * Sends unsynced categories (upsert) and unsynced deleted categories (hard delete).
     */
    suspend fun pushCategories(userId: String? = null) {
        // Same flow as pushSermons: one batched upsert, then one delete request per deleted row.
        val uid = userId ?: currentUserId() ?: return

        // Push changed/new categories
        val unsynced = categoryDao.getUnsyncedCategories()
        if (unsynced.isNotEmpty()) {
            supabase.from("categories").upsert(unsynced.map { it.toRemote(uid) })
            // Marking is inside the non-empty branch and after the upsert, so a failed upload
            // leaves the categories pending.
            for (c in unsynced) categoryDao.markCategorySynced(c.id)
        }

        // Push deletions
        val deleted = categoryDao.getDeletedUnsyncedCategories()
        for (c in deleted) {
            supabase.from("categories").delete { filter { eq("id", c.id) } }
            categoryDao.markCategorySynced(c.id)
        }
    }

    // Envia ao Supabase as séries alteradas localmente e as marca como sincronizadas;
    // depois apaga no servidor as séries removidas localmente.
    suspend fun pushSeries(userId: String? = null) {
        val uid = userId ?: currentUserId() ?: return

        val unsynced = seriesDao.getUnsyncedSeries()
        if (unsynced.isNotEmpty()) {
            // Uses the postgrest table accessor with the companion's table name instead of from();
            // both address the same "series" table.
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
            seriesDao.markSeriesSynced(series.id)
        }
    }

    /**
     * @param userId usuário a sincronizar; se nulo, usa o usuário atual.
     *   Traz apenas sermões atualizados depois do último sync local, em páginas.
     */
    suspend fun pullSermons(userId: String? = null) {
        val uid = userId ?: currentUserId() ?: return
        // Null when the user has no local sermons, in which case the filter below is omitted and
        // every remote sermon is downloaded.
        val lastLocalUpdate = noteDao.getLastUpdatedAt(uid)?.let { it.toIso8601() }

        val pageSize = 100
        var offset = 0
        // Pages of 100 rows: offset 0 asks for rows 0 to 99, then 100 to 199, and so on. With
        // exactly 100 matching rows, a second request returns 0 rows and ends the loop.
        do {
            val query = supabase.postgrest["sermons"].select {
                filter {
                    eq("user_id", uid)
                    // gt is strict, and the bound was cut to whole seconds. A row updated at
                    // 12.750 s against a local 12.750 s is sent as "> 12 s", so it is fetched
                    // again rather than skipped.
                    lastLocalUpdate?.let { gt("updated_at", it) }
                }
                // The range is inclusive at both ends, hence the minus one.
                range(offset.toLong(), (offset + pageSize - 1).toLong())
            }
            val remoteSermons = query.decodeList<RemoteSermon>()
            Log.d("SyncRepository", "Pull Sermons: ${remoteSermons.size} novos/alterados (desde $lastLocalUpdate, offset $offset)")
            if (remoteSermons.isNotEmpty()) {
                // Each page is stored as it arrives, so rows from earlier pages stay saved even if
                // a later page fails.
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
        val lastLocalUpdate = categoryDao.getLastUpdatedAt(uid)?.let { it.toIso8601() }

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

    /**
     * Same incremental, paged pull as pullSermons, written as an endless loop that exits on a
     * short page.
     */
    suspend fun pullSeries(userId: String? = null) {
        val effectiveUserId = userId ?: currentUserId() ?: return
        
        // SYNC INCREMENTAL: Busca o updated_at local mais recente
        val lastSync = seriesDao.getLastUpdatedAt(effectiveUserId)
        
        // Filtro GT (Greater Than): só traz o que mudou desde o último sync
        val timestampFilter = lastSync?.let { it.toIso8601() }
        
        val pageSize = 100
        var from = 0
        while (true) {
            val response = supabase.from("series").select() {
                filter {
                    eq("user_id", effectiveUserId)
                    if (timestampFilter != null) {
                        gt("updated_at", timestampFilter)
                    }
                }
                range(from.toLong(), (from + pageSize - 1).toLong())
            }
            
            val remote = response.decodeList<RemoteSeries>()
            Log.d("SyncRepository", "Pull Series: ${remote.size} novas/alteradas (desde $timestampFilter)")
            if (remote.isNotEmpty()) {
                seriesDao.insertAllSeries(remote.map { it.toLocal() })
            }
            
            // Página incompleta: não há mais registros
            if (remote.size < pageSize) break
            // Only reached after a full page of 100 rows, so the next request starts right after
            // it.
            from += pageSize
        }
    }

    /**
     * Pushes the local preaching schedules to the remote store and removes
     * the ones deleted locally.
     */
    suspend fun pushPreachingSchedules(userId: String? = null) {
        // Same flow as the other pushes, with the upload list built into payload first.
        val uid = userId ?: currentUserId() ?: return
        val unsynced = preachingScheduleDao.getUnsyncedSchedules()
        if (unsynced.isNotEmpty()) {
            val payload = unsynced.map { it.toRemote(uid) }
            supabase.postgrest["preaching_schedules"].upsert(payload)
            unsynced.forEach { preachingScheduleDao.markScheduleSynced(it.id) }
        }
        preachingScheduleDao.getDeletedUnsyncedSchedules().forEach { deleted ->
            supabase.postgrest["preaching_schedules"].delete { filter { eq("id", deleted.id) } }
            preachingScheduleDao.markScheduleSynced(deleted.id)
        }
    }

    // ── PULL PREACHING SCHEDULES (Nuvem -> Local) ─────────────────────────
    suspend fun pullPreachingSchedules(userId: String? = null) {
        // Se nenhum userId for passado, tenta pegar o da sessão atual.
        val targetUserId = userId ?: currentUserId() ?: return
        
        // Localiza o ponto de sincronização (último updatedAt salvo localmente)
        val lastSync = preachingScheduleDao.getLastUpdatedAt(targetUserId)
        // Null when there are no local schedules, which turns this into a full download.
        val lastSyncStr = lastSync?.let { it.toIso8601() }

        // Limite de itens por requisição
        val pageSize = 100
        var offset = 0
        var keepGoing = true

        while (keepGoing) {
            val remoteList = supabase.postgrest["preaching_schedules"]
                .select {
                    filter { 
                        eq("user_id", targetUserId)
                        if (lastSyncStr != null) {
                            gt("updated_at", lastSyncStr)
                        }
                    }
                    range(offset.toLong(), (offset + pageSize - 1).toLong())
                }
                .decodeList<RemotePreachingSchedule>()

            Log.d("SyncRepository", "Pull PreachingSchedules: ${remoteList.size} novas/alteradas (desde $lastSyncStr)")

            if (remoteList.isNotEmpty()) {
                preachingScheduleDao.insertSchedules(remoteList.map { it.toLocal() })
            }

            // Se trouxe menos que o limite, não há mais dados para baixar nesta rodada
            if (remoteList.size < pageSize) {
                // A page shorter than 100 rows, including an empty one, ends the loop; a full page
                // moves the offset forward.
                keepGoing = false
            } else {
                offset += pageSize
            }
        }
    }

    // Uploads pending reading plans, then removes on the server the plans deleted locally.
    suspend fun pushReadingPlans(userId: String? = null) {
        val uid = userId ?: currentUserId() ?: return
        val unsynced = readingPlanDao.getUnsyncedPlans()
        if (unsynced.isNotEmpty()) {
            Log.d("SyncRepository", "Push: ${unsynced.size} plano(s) de leitura pendente(s)")
            supabase.postgrest["reading_plans"].upsert(unsynced.map { it.toRemote(uid) })
            unsynced.forEach { readingPlanDao.markPlanSynced(it.id) }
        }
        readingPlanDao.getDeletedUnsyncedPlans().forEach { plan ->
            supabase.postgrest["reading_plans"].delete { filter { eq("id", plan.id) } }
            readingPlanDao.markPlanSynced(plan.id)
        }
    }

    /** Puxa o estado ATUAL do plano de leitura. */
    // Fetches, page by page, the remote plans changed since the last locally stored update and stores them.
    suspend fun pullReadingPlans(userId: String? = null) {
        val uid = userId ?: currentUserId() ?: return
        // The plan cutoff comes from getLastPlanUpdatedAt; chapters use a separate cutoff from
        // getLastChapterUpdatedAt, though both live in readingPlanDao.
        val sinceIso = readingPlanDao.getLastPlanUpdatedAt(uid)?.toIso8601()

        var offset = 0
        val pageSize = 100
        while (true) {
            val remote = supabase.postgrest["reading_plans"]
                .select {
                    filter {
                        eq("user_id", uid)
                        if (sinceIso != null) gt("updated_at", sinceIso)
                    }
                    // Named arguments, but the same inclusive 100-row window as the other pulls.
                    range(from = offset.toLong(), to = (offset + pageSize - 1).toLong())
                }
                .decodeList<RemoteReadingPlan>()
                .also { Log.d("SyncRepository", "Pull ReadingPlans: ${it.size} novos/alterados (desde $sinceIso)") }

            if (remote.isNotEmpty()) {
                readingPlanDao.insertPlans(remote.map { it.toLocal() })
            }
            if (remote.size < pageSize) break
            offset += pageSize
        }
    }

    /**
     * Pushes read chapters through readingPlanDao, which also holds the chapter rows. Marking and
     * deleting use the book and chapter pair because chapters have no id.
     */
    suspend fun pushReadChapters(userId: String? = null) {
        val uid = userId ?: currentUserId() ?: return

        val unsynced = readingPlanDao.getUnsyncedChapters()
        if (unsynced.isNotEmpty()) {
            Log.d(TAG, "Push: ${unsynced.size} capitulo(s) lido(s) pendente(s)")
            supabase.postgrest["read_chapters"]
                .upsert(unsynced.map { it.toRemote(uid) })
            unsynced.forEach {
                // Marked by book and chapter, so it covers every local row with that pair.
                readingPlanDao.markChapterSynced(it.bookId, it.chapter)
            }
        }

        // Locally removed chapters are deleted remotely, then marked as synced
        val deletedUnsynced = readingPlanDao.getDeletedUnsyncedChapters()
        deletedUnsynced.forEach { entity ->
            supabase.postgrest["read_chapters"].delete {
                filter {
                    // user_id is part of the filter because book and chapter alone would match the
                    // same chapter for every user.
                    eq("user_id", uid)
                    eq("book_id", entity.bookId)
                    eq("chapter", entity.chapter)
                }
            }
            readingPlanDao.markChapterSynced(entity.bookId, entity.chapter)
        }
    }

    suspend fun pullReadChapters(userId: String? = null) {
        val uid = userId ?: currentUserId() ?: return
        // Delta pull: só busca capítulos alterados desde o último sync
        val lastSync = readingPlanDao.getLastChapterUpdatedAt(uid)?.let { it.toIso8601() }
        // Paging state for the same 100-row window used by the other pulls.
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
                    range(offset.toLong(), (offset + pageSize - 1).toLong())
                }
                .decodeList<RemoteReadChapter>()

            Log.d("SyncRepository", "Pull ReadChapters: ${page.size} novos/alterados (desde $lastSync)")
            if (page.isNotEmpty()) {
                // Stored as synced, so these rows are not uploaded again on the next push.
                readingPlanDao.insertChapters(page.map { it.toLocal() })
            }
            if (page.size < pageSize) break
            offset += pageSize
        }
    }
}
