/*
 * Builds the timeline context shown for one Bible chapter by running raw SQL queries against the
 * database returned by TimelineDatabase.getDatabase. getContextForPassage drives the flow: it
 * loads the chapter's events with their references, picks the era that most of them belong to,
 * then fetches the related entities, facts and the nearest events before and after the passage,
 * and packs everything into a ChapterTimelineBundle. Every query helper catches its own
 * exceptions, logs them and returns an empty list or map, or null, so a failed query leaves that
 * part of the bundle empty instead of throwing. The cursor mappers fill in defaults when optional
 * columns are absent.
 */
package com.syvivik.bibliadosemeador.timeline

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds only the Context and opens the database on every query, so the class keeps no state
 * between calls.
 */
class TimelineRepository(private val context: Context) {

    companion object {
        private const val TAG = "TimelineRepository"
    }

    /**
     * Runs on Dispatchers.IO because every helper it calls blocks on SQLite. It returns null when
     * the chapter has no events or when their era row cannot be loaded, so callers must handle a
     * missing bundle.
     */
    suspend fun getContextForPassage(bookId: Int, chapter: Int): ChapterTimelineBundle? = withContext(Dispatchers.IO) {
        Log.d(TAG, "Buscando contexto para ID do Livro: $bookId, Capítulo $chapter")

        val events = getEventsForChapter(bookId, chapter)
        if (events.isEmpty()) {
            Log.d(TAG, "Nenhum evento encontrado para esta passagem.")
            return@withContext null
        }

        // The era with the most events wins. For example, eras [3, 3, 5] group to {3: 2, 5: 1},
        // giving 3. groupBy keeps the order in which eras first appear, and maxByOrNull keeps the
        // first maximum, so a tie goes to the era of the earliest event in query order.
        val eventsByEra = events.groupBy { it.eraId }
        val dominantEraId = eventsByEra.maxByOrNull { it.value.size }?.key ?: events.first().eraId

        val era = getEraById(dominantEraId)
        if (era == null) {
            Log.e(TAG, "Era não encontrada para ID: $dominantEraId. Abortando carregamento do pacote.")
            return@withContext null
        }

        // The same id list feeds both the entity and the fact queries, so both cover every event
        // in the chapter.
        val eventIds = events.map { it.id }
        val entities = getEntitiesForEvents(eventIds)
        val facts = getFactsForEvents(eventIds)
        val prevEvent = getGlobalPrevEvent(events)
        val nextEvent = getGlobalNextEvent(events)

        // sortedBy is stable and reversed then flips the whole list, so the most important events
        // come first, and events of equal importance end up in reverse query order. For example,
        // importances A=1, B=3, C=1 sort to A, C, B and are returned as B, C, A.
        ChapterTimelineBundle(
            era = era,
            mainEvents = events.sortedBy { it.importanceLevel }.reversed(),
            contextEntities = entities,
            contextFacts = facts,
            prevEvent = prevEvent,
            nextEvent = nextEvent
        )
    }

    // --- Helpers de Query ---

    internal fun getEventsForChapter(bookId: Int, chapter: Int): List<TimelineEvent> {
        val db = TimelineDatabase.getDatabase(context)
        val list = mutableListOf<TimelineEvent>()
        // Chapter events come through chapter_event_map, ordered by its sort_order and then by
        // year.
        val sql = "SELECT e.* FROM bible_event e\n" +
                "JOIN chapter_event_map cem ON e.id = cem.bible_event_id\n" +
                "WHERE cem.book_id = ? AND cem.chapter = ?\n" +
                "ORDER BY cem.sort_order ASC, e.approx_year ASC"

        try {
            val args = arrayOf(bookId.toString(), chapter.toString())
            // use closes the cursor even when a row fails to map.
            db.rawQuery(sql, args).use { c ->
                Log.d(TAG, "Query concluída para Livro $bookId. Total de linhas: ${c.count}")
                while (c.moveToNext()) {
                    list.add(cursorToEvent(c))
                }
            }

            // Carregar referências se houver eventos encontrados
            if (list.isNotEmpty()) {
                // Loads the references for all events in a single query and attaches them with
                // copy; an event with no reference rows gets an empty list.
                val references = getReferencesForEvents(list.map { it.id })
                return list.map { event ->
                    event.copy(bibleReferences = references[event.id] ?: emptyList())
                }
            }

        } catch (e: Exception) {
            // If the exception happens partway through the cursor loop, the rows already mapped
            // are returned without their references.
            Log.e(TAG, "Erro ao buscar eventos para ID $bookId Capitulo $chapter", e)
        }
        return list
    }

    private fun getReferencesForEvents(eventIds: List<Int>): Map<Int, List<BibleReference>> {
        if (eventIds.isEmpty()) return emptyMap()

        val db = TimelineDatabase.getDatabase(context)
        val referencesMap = mutableMapOf<Int, MutableList<BibleReference>>()

        // One placeholder is generated per id, so three ids produce "IN (?,?,?)" and the values
        // are bound as strings. The query has no ORDER BY, so the order of each event's references
        // follows whatever order SQLite returns.
        val sql = """
        SELECT b.abbrev as book_name, r.* FROM event_reference r
        JOIN bible_book b ON r.book_id = b.id
        WHERE r.event_id IN (${eventIds.joinToString(",") { "?" }})
        """.trimIndent()

        try {
            db.rawQuery(sql, eventIds.map { it.toString() }.toTypedArray()).use { c ->
                while (c.moveToNext()) {
                    val eventId = c.getInt(c.getColumnIndexOrThrow("event_id"))
                    val fromCh = c.getInt(c.getColumnIndexOrThrow("from_chapter"))
                    // A NULL to_chapter makes the reference end in the chapter where it starts.
                    val toCh = if (!c.isNull(c.getColumnIndexOrThrow("to_chapter")))
                        c.getInt(c.getColumnIndexOrThrow("to_chapter")) else fromCh

                    // Pegamos o nome (abreviação) do livro
                    val bookName = c.getString(c.getColumnIndexOrThrow("book_name"))

                    // Verse bounds stay null when their columns are NULL, which marks a reference
                    // that covers whole chapters.
                    val ref = BibleReference(
                        bookName,
                        fromCh,
                        toCh,
                        if (c.isNull(c.getColumnIndexOrThrow("from_verse"))) null else c.getInt(c.getColumnIndexOrThrow("from_verse")),
                        if (c.isNull(c.getColumnIndexOrThrow("to_verse"))) null else c.getInt(c.getColumnIndexOrThrow("to_verse"))
                    )

                    // Groups the rows under their event id; an event with no rows never gets a
                    // key.
                    referencesMap.getOrPut(eventId) { mutableListOf() }.add(ref)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao buscar referências em lote", e)
        }
        return referencesMap
    }


    /**
     * Maps only the first matching row. It returns null both when no row is found and when the
     * query fails, and the two cases differ only in the log level.
     */
    internal fun getEraById(id: Int): TimelineEra? {
        val db = TimelineDatabase.getDatabase(context)
        try {
            db.rawQuery("SELECT * FROM era WHERE id = ?", arrayOf(id.toString())).use { c ->
                if (c.moveToFirst()) {
                    return cursorToEra(c)
                } else {
                    Log.w(TAG, "Nenhuma era encontrada na tabela 'era' com ID $id")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao buscar era com ID $id", e)
        }
        return null
    }

    /**
     * Each row is one event–entity link, so an entity linked to several of the chapter's events
     * appears once per link.
     */
    internal fun getEntitiesForEvents(eventIds: List<Int>): List<TimelineEntityRelation> {
        if (eventIds.isEmpty()) return emptyList()
        val db = TimelineDatabase.getDatabase(context)
        val list = mutableListOf<TimelineEntityRelation>()
        val sql = """
        SELECT ec.display_group, ec.role_label, ent.* 
        FROM event_context ec
        JOIN context_entity ent ON ec.entity_id = ent.id
        WHERE ec.bible_event_id IN (${eventIds.joinToString(",") { "?" }})
        ORDER BY ec.sort_order ASC
    """.trimIndent()

        try {
            db.rawQuery(sql, eventIds.map { it.toString() }.toTypedArray()).use { c ->
                while (c.moveToNext()) {
                    val entity = cursorToEntity(c)
                    val group = c.getString(c.getColumnIndexOrThrow("display_group"))
                    // getColumnIndex returns -1 when role_label is absent, and getStringOrNull
                    // turns that into null.
                    val role = getStringOrNull(c.getColumnIndex("role_label"), c)

                    list.add(TimelineEntityRelation(entity, group, role))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao buscar entidades de contexto", e)
        }
        return list
    }

    internal fun getFactsForEvents(eventIds: List<Int>): List<TimelineFact> {
        if (eventIds.isEmpty()) return emptyList()
        val db = TimelineDatabase.getDatabase(context)
        val list = mutableListOf<TimelineFact>()
        // Facts from all events are merged into one list ordered by sort_order, not grouped by
        // event.
        val sql = "SELECT * FROM context_fact WHERE bible_event_id IN (" + eventIds.joinToString(",") { "?" } + ") ORDER BY sort_order ASC"
        try {
            db.rawQuery(sql, eventIds.map { it.toString() }.toTypedArray()).use { c ->
                while (c.moveToNext()) {
                    list.add(TimelineFact(
                        c.getString(c.getColumnIndexOrThrow("category")),
                        c.getString(c.getColumnIndexOrThrow("label")),
                        c.getString(c.getColumnIndexOrThrow("value"))
                    ))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao buscar fatos", e)
        }
        return list
    }

    internal fun getGlobalPrevEvent(currentEvents: List<TimelineEvent>): TimelineEvent? {
        // Events without a year are skipped; if every year is null there is no previous event.
        val minYear = currentEvents.mapNotNull { it.approxYear }.minOrNull() ?: return null
        // Example: for passage events (year 1000, id 7), (1000, id 4) and (1010, id 9), minYear is
        // 1000 and firstEvent has id 4. The query then returns the latest event before year 1000,
        // or one in year 1000 with an id below 4. Because 4 is the lowest id in that year, none of
        // the passage's own events can match.
        val firstEvent = currentEvents.filter { it.approxYear == minYear }.minByOrNull { it.id } ?: return null

        val db = TimelineDatabase.getDatabase(context)
        // Keyset ordering on (approx_year, id): an event in the same year counts as earlier only
        // if its id is below the lowest id of the passage's events in that year. Rows with a NULL
        // approx_year never satisfy these comparisons in SQL.
        val sql = "SELECT * FROM bible_event WHERE approx_year < ? OR (approx_year = ? AND id < ?) ORDER BY approx_year DESC, id DESC LIMIT 1"

        return try {
            // The argument order must match the three placeholders: year, year, id.
            val args = arrayOf(minYear.toString(), minYear.toString(), firstEvent.id.toString())
            db.rawQuery(sql, args).use { c ->
                if (c.moveToFirst()) cursorToEvent(c) else null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao pesquisar evento anterior", e)
            null
        }
    }

    internal fun getGlobalNextEvent(currentEvents: List<TimelineEvent>): TimelineEvent? {
        // Mirror of getGlobalPrevEvent. Null years are skipped, and ties in the same year use the
        // highest id of the passage's events in that year.
        val maxYear = currentEvents.mapNotNull { it.approxYear }.maxOrNull() ?: return null
        // Example: for years 1000 and 1010 (ids 9 and 12 in 1010), maxYear is 1010 and lastEvent
        // has id 12. The query returns the earliest event after 1010, or one in 1010 with an id
        // above 12.
        val lastEvent = currentEvents.filter { it.approxYear == maxYear }.maxByOrNull { it.id } ?: return null

        val db = TimelineDatabase.getDatabase(context)
        val sql = "SELECT * FROM bible_event WHERE approx_year > ? OR (approx_year = ? AND id > ?) ORDER BY approx_year ASC, id ASC LIMIT 1"

        return try {
            val args = arrayOf(maxYear.toString(), maxYear.toString(), lastEvent.id.toString())
            db.rawQuery(sql, args).use { c ->
                if (c.moveToFirst()) cursorToEvent(c) else null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao pesquisar próximo evento", e)
            null
        }
    }

    // --- Helpers de Mapeamento ---

    private fun cursorToEra(c: android.database.Cursor): TimelineEra {
        // start_year and end_year are read with getInt and are required. colorHex, iconKey and
        // description become null when their column is missing or NULL.
        return TimelineEra(
            id = c.getInt(c.getColumnIndexOrThrow("id")),
            slug = c.getString(c.getColumnIndexOrThrow("slug")),
            name = c.getString(c.getColumnIndexOrThrow("name")),
            startYear = c.getInt(c.getColumnIndexOrThrow("start_year")),
            endYear = c.getInt(c.getColumnIndexOrThrow("end_year")),
            // Tratamento defensivo para colunas opcionais
            colorHex = getStringOrNull(c.getColumnIndex("color_hex"), c),
            iconKey = getStringOrNull(c.getColumnIndex("icon_key"), c),
            description = getStringOrNull(c.getColumnIndex("description"), c)
        )
    }

    private fun cursorToEvent(c: android.database.Cursor): TimelineEvent {
        // When a column is absent, importanceLevel defaults to 1 and yearCertainty defaults to
        // "approx". The unnamed null is passed by position and fills the constructor parameter
        // that follows approxYear.
        return TimelineEvent(
            id = c.getInt(c.getColumnIndexOrThrow("id")),
            eraId = c.getInt(c.getColumnIndexOrThrow("era_id")),
            title = c.getString(c.getColumnIndexOrThrow("title")),
            slug = c.getString(c.getColumnIndexOrThrow("slug")),
            summary = getStringOrNull(c.getColumnIndex("summary"), c),

            approxYear = c.getColumnIndex("approx_year").takeIf { it >= 0 && !c.isNull(it) }?.let { c.getInt(it) },

            // Campo sem coluna correspondente no cursor
            null,

            // Tratamento para year_certainty com fallback quando a coluna não existe
            yearCertainty = c.getColumnIndex("year_certainty").let { if (it >= 0) c.getString(it) else "approx" },

            importanceLevel = c.getColumnIndex("importance_level").takeIf { it >= 0 }?.let { c.getInt(it) } ?: 1,

            // Mapeamento do reference_label
            referenceLabel = getStringOrNull(c.getColumnIndex("reference_label"), c)
        )
    }

    private fun cursorToEntity(c: android.database.Cursor): TimelineEntity {
        // When the ui_template column is absent, uiTemplate defaults to "profile_card". The
        // optional years become null when their column is missing or NULL.
        return TimelineEntity(
            id = c.getInt(c.getColumnIndexOrThrow("id")),
            type = c.getString(c.getColumnIndexOrThrow("type")),
            name = c.getString(c.getColumnIndexOrThrow("name")),
            description = getStringOrNull(c.getColumnIndex("description"), c),
            startYear = c.getColumnIndex("start_year").takeIf { it >= 0 && !c.isNull(it) }?.let { c.getInt(it) },
            endYear = c.getColumnIndex("end_year").takeIf { it >= 0 && !c.isNull(it) }?.let { c.getInt(it) },
            region = getStringOrNull(c.getColumnIndex("region"), c),

            // Mapeamento da coluna ui_template
            uiTemplate = c.getColumnIndex("ui_template").let { if (it >= 0) c.getString(it) else "profile_card" },

            // Mapeamento da coluna rich_data com verificação de segurança
            richDataJson = getStringOrNull(c.getColumnIndex("rich_data"), c)
        )
    }

    /**
     * index is the result of getColumnIndex, which is -1 for a missing column. Checking it first
     * avoids reading an invalid index and returns null instead.
     */
    private fun getStringOrNull(index: Int, c: android.database.Cursor): String? {
        return if (index >= 0 && !c.isNull(index)) c.getString(index) else null
    }
}
