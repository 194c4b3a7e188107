/*
 * Stores and looks up preachable resources along with the Bible passages attached to them, running
 * all database work on the IO dispatcher. Each passage is reduced to a book id plus a numeric
 * span, where a position is chapter * 1000 + verse, so 3:16 becomes 3016 and a whole book spans
 * 1001..999999. Saving and reference search both turn typed text into such spans through the
 * optional parser. When the parser yields nothing, both fall back to detecting only the book
 * through the Portuguese language helper. Reads return database flows, while writes are one-shot
 * suspend calls.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import java.util.UUID

/**
 * Repositório para recursos do Pregador.
 *
 * Encapsula toda a lógica de acesso ao banco para recursos pregáveis,
 * incluindo parsing de referências bíblicas e consulta por livro/versículo.
 *
 * INICIALIZAÇÃO:
 *
 *   val preacherRepo = PreacherResourceRepository.getInstance(context)
 *
 * USO:
 *
 *   // Salvar versão exata da referência digitada pelo usuário
 *   preacherRepo.saveResource(resource, rawReferences = listOf("João 3:16", "Rm 8:28"))
 *
 *   // Buscar por referência digitada pelo usuário
 *   preacherRepo.searchByBibleReference("Jo 3")
 */
class PreacherResourceRepository(
    private val database: NoteDatabase,
    private val parser: BibleReferenceParser? = null
) {
    /**
     * Its reads return each resource together with its reference rows.
     */
    private val resourceDao = database.preacherResourceDao()
    /**
     * Reference rows are keyed by resource id and queried by book and by position span.
     */
    private val referenceDao = database.resourceBibleReferenceDao()
    /**
     * Used only for the book-only fallback, when there is no parser or it returns nothing.
     */
    private val language = Portuguese()

    // ── Consultas ──────────────────────────────────────────────────────────────

    fun getAll(alphabetical: Boolean = false): Flow<List<PreacherResourceWithReferences>> =
        (if (alphabetical) resourceDao.getAllWithReferencesAlphabetical()
        else resourceDao.getAllWithReferences())
            .flowOn(Dispatchers.IO)

    /**
     * Uses the same ordering switch as getAll, limited to resources whose type equals the given
     * string.
     */
    fun getByType(type: String, alphabetical: Boolean = false): Flow<List<PreacherResourceWithReferences>> =
        (if (alphabetical) resourceDao.getByTypeWithReferencesAlphabetical(type)
        else resourceDao.getByTypeWithReferences(type))
            .flowOn(Dispatchers.IO)

    fun getById(id: String): Flow<PreacherResourceWithReferences?> =
        resourceDao.getResourceWithReferencesById(id)
            .flowOn(Dispatchers.IO)

    /**
     * Only leading and trailing whitespace is removed before the query reaches the DAO.
     */
    fun search(query: String): Flow<List<PreacherResourceWithReferences>> =
        resourceDao.searchWithReferences(query.trim())
            .flowOn(Dispatchers.IO)

    /**
     * Busca recursos pela referência bíblica digitada pelo usuário.
     * Exemplos:
     *  - "João 3:16"
     *  - "Rm 8"
     *  - "Salmos 23"
     * Se nada for encontrado, cai na busca textual.
     */
    suspend fun searchByBibleReference(referenceQuery: String): Flow<List<PreacherResourceWithReferences>> {
        // The matching ids are found once, when this function runs, and the returned flow then
        // follows only those ids, so resources saved later with a matching passage appear only
        // after another call.
        return withContext(Dispatchers.IO) {
            // 1. Tenta parsear o texto completo
            val parsed = parser?.parse(referenceQuery) ?: emptyList()

            // A set, so a resource matched by several passages or chapters is fetched once.
            val resourceIds = mutableSetOf<String>()

            // With no parser, parsed is always empty and only the book-only path runs.
            if (parsed.isEmpty()) {
                // 2. Fallback: tenta detectar apenas o livro no texto usando o Language Provider
                val bId = language.bookId(referenceQuery.trim())
                if (bId != null) {
                    // The helper returns an abbreviation key, which must still map to the
                    // canonical book id stored in reference rows; an unmapped key adds nothing.
                    BibleBookMapping.abbreviationToCanonical[bId]?.let {
                        resourceIds.addAll(referenceDao.findResourceIdsByBook(it))
                    }
                }
            } else {
                // Usa as referências detectadas pelo parser
                for (ref in parsed) {
                    // Entries with no recognised book or no canonical mapping are skipped instead
                    // of failing the whole search.
                    val abbrev = ref.bookAbbrev ?: continue
                    val canonicalId = BibleBookMapping.abbreviationToCanonical[abbrev] ?: continue

                    // A reference naming only a book matches every resource tied to that book,
                    // whatever chapters those resources cover.
                    if (ref.verses.isEmpty()) {
                        resourceIds.addAll(referenceDao.findResourceIdsByBook(canonicalId))
                    } else {
                        for ((chapter, ranges) in ref.verses) {
                            // An empty verse list means the whole chapter, verses 1..999, so "Jo
                            // 3" gives keys 3001..3999.
                            val minV = ranges.minOrNull() ?: 1
                            val maxV = ranges.maxOrNull() ?: 999
                            // Chave de ordenação: capítulo * 1000 + versículo
                            val startKey = chapter * 1000 + minV
                            // Only the smallest and largest verse are used, so verses 16 and 18 of
                            // chapter 3 query 3016..3018, which also covers 3017.
                            val endKey = chapter * 1000 + maxV
                            resourceIds.addAll(
                                referenceDao.findResourceIdsOverlapping(canonicalId, startKey, endKey)
                            )
                        }
                    }
                }
            }

            // The text search is used both when nothing parsed and when the parsed passages
            // matched no stored reference.
            if (resourceIds.isEmpty()) {
                resourceDao.searchWithReferences(referenceQuery.trim())
            } else {
                resourceDao.getResourcesByIdsWithReferences(resourceIds.toList())
            }
        }
    }

    // ── Escrita ────────────────────────────────────────────────────────────────

    /**
     * Salva (ou atualiza) um recurso pregável e suas referências bíblicas.
     *
     * @param resource O recurso a ser salvo
     * @param rawReferences Lista de strings como o usuário digitou, ex: ["João 3:16", "Rm 8:28"]
     */
    suspend fun saveResource(
        resource: PreacherResource,
        rawReferences: List<String>
    ): String = withContext(Dispatchers.IO) {
        // A blank id marks a new resource; a non-blank id keeps the existing identity, and its
        // reference rows are replaced below.
        val id = resource.id.ifBlank { UUID.randomUUID().toString() }
        val now = System.currentTimeMillis()

        val resourceToSave = resource.copy(
            id = id,
            isDeleted = false,
            updatedAt = now
        )
        // The same id is used for this row, for the reference rows and for the return value.
        resourceDao.insert(resourceToSave)

        // Remove referências antigas e reinsere
        referenceDao.deleteByResourceId(id)

        val newRefs = mutableListOf<ResourceBibleReference>()

        // Each row keeps the typed string in rawReference, so one entry that parses into several
        // books or chapters yields several rows with the same text.
        for (rawRef in rawReferences) {
            val parsedList = parser?.parse(rawRef) ?: emptyList()
            if (parsedList.isNotEmpty()) {
                for (p in parsedList) {
                    val abbrev = p.bookAbbrev ?: continue
                    val bookId = BibleBookMapping.abbreviationToCanonical[abbrev] ?: continue
                    val bookName = p.bookName ?: abbrev

                    // Whole-book rows use the same 1..999 chapter and verse bounds as the
                    // book-only search, giving positions 1001..999999.
                    if (p.verses.isEmpty()) {
                        // Salva a referência como "livro inteiro"
                        newRefs.add(
                            ResourceBibleReference(
                                resourceId = id,
                                rawReference = rawRef,
                                bookId = bookId,
                                bookName = bookName,
                                startChapter = 1,
                                startVerse = 1,
                                endChapter = 999,
                                endVerse = 999,
                                startPos = 1001,
                                endPos = 999999
                            )
                        )
                    } else {
                        // One row is stored per chapter, so "Rm 8:28" stores chapter 8, verses
                        // 28..28, positions 8028..8028.
                        for ((chapter, ranges) in p.verses) {
                            val minV = ranges.minOrNull() ?: 1
                            // On save, an empty verse list stores the whole chapter, e.g. chapter 3
                            // gives 3001..3999, the same 1..999 span used by search.
                            val maxV = ranges.maxOrNull() ?: 999
                            newRefs.add(
                                ResourceBibleReference(
                                    resourceId = id,
                                    rawReference = rawRef,
                                    bookId = bookId,
                                    bookName = bookName,
                                    startChapter = chapter,
                                    startVerse = minV,
                                    endChapter = chapter,
                                    endVerse = maxV,
                                    startPos = chapter * 1000 + minV,
                                    endPos = chapter * 1000 + maxV
                                )
                            )
                        }
                    }
                }
            } else {
                // Fallback se o parser falhar
                val bId = language.bookId(rawRef)
                // When no book is detected the row is still stored, with book id 0 and the
                // whole-book span, so the typed text is kept.
                val bookId = if (bId != null) (BibleBookMapping.abbreviationToCanonical[bId] ?: 0) else 0
                // The name falls back to the raw text both when no book is detected and when the
                // helper has no name for it.
                val bookName = if (bId != null) language.bookName(rawRef) ?: rawRef else rawRef
                newRefs.add(
                    ResourceBibleReference(
                        resourceId = id,
                        rawReference = rawRef,
                        bookId = bookId,
                        bookName = bookName,
                        startChapter = 1,
                        startVerse = 1,
                        endChapter = 999,
                        endVerse = 999,
                        startPos = 1001,
                        endPos = 999999
                    )
                )
            }
        }
        // With an empty rawReferences the resource ends up with no references, because the old
        // ones were already deleted.
        if (newRefs.isNotEmpty()) referenceDao.insertAll(newRefs)

        id
    }

    /**
     * Returns null when no resource has the given id; otherwise returns the id of the copy.
     */
    suspend fun duplicateResource(resourceId: String): String? = withContext(Dispatchers.IO) {
        val original = resourceDao.getResourceWithReferencesByIdSync(resourceId) ?: return@withContext null
        val newId = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()

        // The copy gets fresh timestamps and a " (Cópia)" title suffix, and is always out of the
        // trash, even if the original was in it.
        val newResource = original.resource.copy(
            id = newId,
            title = "${original.resource.title} (Cópia)",
            isDeleted = false,
            createdAt = now,
            updatedAt = now,
        )

        // Each copied reference keeps its book, span and raw text and points at the new resource,
        // with its own id set to 0 instead of the original row's id.
        val newRefs = original.references.map { ref ->
            ref.copy(
                id = 0,
                resourceId = newId
            )
        }

        // The resource row is written before the references that point at it by resourceId.
        resourceDao.insert(newResource)
        if (newRefs.isNotEmpty()) referenceDao.insertAll(newRefs)

        newId
    }

    /**
     * Marks the resource as deleted through the DAO instead of removing it; purgeResource removes
     * it.
     */
    suspend fun deleteResource(id: String) {
        withContext(Dispatchers.IO) {
            resourceDao.softDelete(id) // Move para lixeira
        }
    }

    suspend fun purgeResource(id: String) {
        withContext(Dispatchers.IO) {
            resourceDao.hardDelete(id) // Exclusão permanente
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: PreacherResourceRepository? = null

        /**
         * Later calls return the first instance, whatever context they pass.
         */
        fun getInstance(context: Context): PreacherResourceRepository {
            return INSTANCE ?: synchronized(this) {
                val db = NoteDatabase.getDatabase(context)
                val bookVerses = BibleConfig.booksVerses
                // The shared instance always has a parser; a repository built without one relies
                // on the book-only fallback for every reference.
                val p = BibleReferenceParser(bookVerses, Portuguese())
                PreacherResourceRepository(db, p).also { INSTANCE = it }
            }
        }
    }
}
