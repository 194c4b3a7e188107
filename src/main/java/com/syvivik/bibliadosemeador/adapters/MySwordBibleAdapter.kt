/*
 * Reads a Bible module stored in SQLite, where a Bible table holds one row per verse (Book,
 * Chapter, Verse, Scripture) and a Details table holds module metadata, and exposes it through
 * BibleModuleAdapter. Every query method catches and logs its own exceptions, then returns an
 * empty list, zero, null or a partial map. Book names are not read from the database but come from
 * MyBibleManager's defaults, keyed by book number. The adapter owns the database handed to it, and
 * close releases it.
 */
package com.syvivik.bibliadosemeador.adapters

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.syvivik.bibliadosemeador.BibleBook
import com.syvivik.bibliadosemeador.BibleModuleAdapter
import com.syvivik.bibliadosemeador.BibleVerse
import com.syvivik.bibliadosemeador.MyBibleManager

class MySwordBibleAdapter(private val db: SQLiteDatabase) : BibleModuleAdapter {

    override fun getAllBooks(): List<BibleBook> {
        val books = mutableListOf<BibleBook>()
        try {
            // DISTINCT yields one entry per book number that has at least one verse row, so books
            // without verses never appear.
            db.rawQuery("SELECT DISTINCT Book FROM Bible ORDER BY Book ASC", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val bookId = cursor.getInt(0)
                    books.add(BibleBook(bookId, getDefaultBookName(bookId)))
                }
            }
        } catch (e: Exception) {
             // On failure the books collected before the error are still returned, so the list may
             // be partial or empty.
             Log.e("MySwordBibleAdapter", "Erro ao listar livros", e)
        }
        return books
    }

    override fun getChapterCount(bookId: Int): Int {
         try {
             // MAX over a book with no rows returns one row holding NULL rather than no row, so
             // moveToFirst still succeeds. The count assumes chapters are numbered from 1 without
             // gaps.
             db.rawQuery("SELECT MAX(Chapter) FROM Bible WHERE Book = ?", arrayOf(bookId.toString())).use { cursor ->
                 if (cursor.moveToFirst()) return cursor.getInt(0)
             }
         } catch (e: Exception) {
             Log.e("MySwordBibleAdapter", "Erro ao contar capítulos do livro $bookId", e)
         }
         return 0
    }

    override fun getVerses(bookId: Int, chapter: Int): List<BibleVerse> {
        val verses = mutableListOf<BibleVerse>()
        try {
            // Book and chapter in each result come from the row itself, not from the arguments. A
            // NULL Scripture becomes an empty string.
            db.rawQuery("SELECT Book, Chapter, Verse, Scripture FROM Bible WHERE Book = ? AND Chapter = ? ORDER BY Verse ASC", arrayOf(bookId.toString(), chapter.toString())).use { cursor ->
                while (cursor.moveToNext()) {
                    verses.add(BibleVerse(
                        bookId = cursor.getInt(0),
                        chapter = cursor.getInt(1),
                        verse = cursor.getInt(2),
                        text = cursor.getString(3) ?: ""
                    ))
                }
            }
        } catch (e: Exception) {
             Log.e("MySwordBibleAdapter", "Erro ao buscar versículos", e)
        }
        return verses
    }

    override fun getVerse(bookId: Int, chapter: Int, verse: Int): BibleVerse? {
        try {
            // If several rows share the same book, chapter and verse, only the first one returned
            // by SQLite is used.
            db.rawQuery("SELECT Book, Chapter, Verse, Scripture FROM Bible WHERE Book = ? AND Chapter = ? AND Verse = ?", arrayOf(bookId.toString(), chapter.toString(), verse.toString())).use { cursor ->
                if (cursor.moveToFirst()) {
                    return BibleVerse(bookId = cursor.getInt(0), chapter = cursor.getInt(1), verse = cursor.getInt(2), text = cursor.getString(3) ?: "")
                }
            }
        } catch (e: Exception) {
             Log.e("MySwordBibleAdapter", "Erro ao buscar versículo $bookId $chapter:$verse", e)
        }
        return null
    }

    override fun getMetadata(): Map<String, String> {
        val metadata = mutableMapOf<String, String>()
        var targetTable = "Details"
        try {
            // The name match is case-sensitive here, so both spellings are accepted. If neither
            // exists, targetTable stays "Details", and the next query fails and yields an empty
            // map.
            db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND (name='Details' OR name='details')", null).use { cursor ->
                if (cursor.moveToFirst()) {
                    targetTable = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            Log.e("MySwordBibleAdapter", "Erro ao ler metadados", e)
            return metadata
        }

        try {
            // Only the first row is read. Each column becomes a lowercased key with a trimmed
            // value, and NULL becomes an empty string. For example, column "Title" holding "
            // Almeida " gives "title" → "Almeida".
            db.rawQuery("SELECT * FROM $targetTable LIMIT 1", null).use { cursor ->
                if (cursor.moveToFirst()) {
                    for (i in 0 until cursor.columnCount) {
                        val colName = cursor.getColumnName(i).lowercase()
                        val value = cursor.getString(i) ?: ""
                        metadata[colName] = value.trim()
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("MySwordBibleAdapter", "Erro ao ler metadados", e)
        }
        return metadata
    }

    override fun close() {
        // Errors while closing are ignored. Later queries on the closed handle end in the catch
        // blocks above.
        try {
            db.close()
        } catch (e: Exception) {}
    }

    private fun getDefaultBookName(bookId: Int): String {
        return MyBibleManager.getDefaultBookName(bookId)
    }
}
