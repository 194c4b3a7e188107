/*
 * Reads a Bible stored in an SQLite database with book, verse and metadata tables and serves it
 * through BibleModuleAdapter. Callers name books by reference ID. A lazily built map turns each
 * reference ID into the book table's own id before any verse query runs, so the first chapter or
 * verse lookup triggers one scan of the book table. Every query catches exceptions, logs them and
 * falls back to an empty list or map, zero or null, so callers cannot tell a failure from missing
 * data.
 */
package com.syvivik.bibliadosemeador.adapters

import android.database.sqlite.SQLiteDatabase
import com.syvivik.bibliadosemeador.BibleBook
import com.syvivik.bibliadosemeador.BibleModuleAdapter
import com.syvivik.bibliadosemeador.BibleVerse

/**
 * Adaptador genérico para bíblias em formato SQLite simples.
 * Funciona com qualquer banco que tenha as tabelas:
 *   book(id, name, book_reference_id)
 *   verse(book_id, chapter, verse, text)
 *   metadata(key, value)
 *
 * O book_reference_id é usado para mapear para os 66 IDs canônicos (1-66).
 */
class GenericBibleAdapter(private val db: SQLiteDatabase) : BibleModuleAdapter {

    // Cache do mapeamento: bookReferenceId → internalId no banco
    private val referenceToInternalId: Map<Int, Int> by lazy {
        // The map is built once, on first access, and kept for the adapter's lifetime. If the
        // build throws partway, only the rows read before the failure are kept. Books missing from
        // the map make getChapterCount, getVerses and getVerse return their empty results.
        buildReferenceMap()
    }

    private fun buildReferenceMap(): Map<Int, Int> {
        val map = mutableMapOf<Int, Int>()
        try {
            db.rawQuery(
                "SELECT id, book_reference_id FROM book ORDER BY book_reference_id ASC",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val internalId = cursor.getInt(0)
                    val referenceId = cursor.getInt(1)
                    // If two book rows share a reference ID, the last one read overwrites the
                    // earlier entry.
                    map[referenceId] = internalId
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("GenericBibleAdapter", "Erro ao construir mapa de IDs", e)
        }
        return map
    }

    override fun getAllBooks(): List<BibleBook> {
        val books = mutableListOf<BibleBook>()
        try {
            db.rawQuery(
                "SELECT book_reference_id, name FROM book ORDER BY book_reference_id ASC",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val refId = cursor.getInt(0)
                    val name = cursor.getString(1) ?: ""
                    // Only reference IDs 1 through 66 are listed. Books with other IDs are skipped
                    // here but still appear in the reference map.
                    if (refId in 1..66) {
                        books.add(BibleBook(refId, name))
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("GenericBibleAdapter", "Erro ao listar livros", e)
        }
        return books
    }

    override fun getChapterCount(bookId: Int): Int {
        // An aggregate query returns one row even when nothing matches. A book with no verses
        // gives a NULL maximum, which getInt reads as 0.
        val internalId = referenceToInternalId[bookId] ?: return 0
        return try {
            db.rawQuery(
                "SELECT MAX(chapter) FROM verse WHERE book_id = ?",
                arrayOf(internalId.toString())
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
        } catch (e: Exception) {
            android.util.Log.e("GenericBibleAdapter", "Erro ao contar capítulos do livro $bookId", e)
            0
        }
    }

    override fun getVerses(bookId: Int, chapter: Int): List<BibleVerse> {
        val internalId = referenceToInternalId[bookId] ?: return emptyList()
        val verses = mutableListOf<BibleVerse>()
        try {
            db.rawQuery(
                "SELECT book_id, chapter, verse, text FROM verse WHERE book_id = ? AND chapter = ? ORDER BY verse ASC",
                arrayOf(internalId.toString(), chapter.toString())
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // bookId is taken from the argument, not the book_id column, so verses carry
                    // the reference ID. For example, reference 40 stored under internal id 1
                    // yields verses with bookId 40.
                    verses.add(
                        BibleVerse(
                            bookId = bookId,
                            chapter = cursor.getInt(1),
                            verse = cursor.getInt(2),
                            text = cursor.getString(3) ?: ""
                        )
                    )
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("GenericBibleAdapter", "Erro ao buscar versículos", e)
        }
        return verses
    }

    override fun getVerse(bookId: Int, chapter: Int, verse: Int): BibleVerse? {
        val internalId = referenceToInternalId[bookId] ?: return null
        return try {
            db.rawQuery(
                "SELECT book_id, chapter, verse, text FROM verse WHERE book_id = ? AND chapter = ? AND verse = ?",
                arrayOf(internalId.toString(), chapter.toString(), verse.toString())
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    // If several rows match the same book, chapter and verse, only the first row
                    // returned is used.
                    BibleVerse(
                        bookId = bookId,
                        chapter = cursor.getInt(1),
                        verse = cursor.getInt(2),
                        text = cursor.getString(3) ?: ""
                    )
                } else null
            }
        } catch (e: Exception) {
            android.util.Log.e("GenericBibleAdapter", "Erro ao buscar versículo $bookId $chapter:$verse", e)
            null
        }
    }

    override fun getMetadata(): Map<String, String> {
        val metadata = mutableMapOf<String, String>()
        try {
            db.rawQuery("SELECT key, value FROM metadata", null).use { cursor ->
                while (cursor.moveToNext()) {
                    // Keys are lowercased so lookups can use lower case whatever case is stored.
                    // Null keys become empty and are dropped. Keys that collide after lowercasing
                    // keep the last row read.
                    val key = cursor.getString(0)?.lowercase() ?: ""
                    val value = cursor.getString(1) ?: ""
                    if (key.isNotEmpty()) metadata[key] = value
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("GenericBibleAdapter", "Erro ao ler metadados", e)
        }
        return metadata
    }

    override fun close() {
        // Any error from closing is swallowed, so close never throws.
        try { db.close() } catch (_: Exception) {}
    }
}
