/*
 * Copies a bundled read-only SQLite topical dictionary from the app assets into the cache
 * directory, opens it, and answers lookups on it: topics linked to a verse, word counts per
 * initial letter, words by letter, a topic's data text and substring search. open must run before
 * any query. Every query reads the shared db field and gives an empty result or null while it is
 * null, which covers the time before open, after close and after a failed open. Query errors are
 * logged, and the rows read before the failure are returned.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream

class TopicalManager(private val context: Context) {

    private val tag = "TopicalManager"
    private val assetFileName = "TorreysPT.sqlite"
    private val assetFolder = "modules/topical"
    /**
     * Null until open succeeds, and set back to null by close.
     */
    private var db: SQLiteDatabase? = null

    fun open() {
        // Calling open again while the connection is open keeps it and does no second copy.
        if (db?.isOpen == true) return
        db = openDatabase(assetFileName)
        if (db != null) {
            Log.d(tag, "Módulo Torrey aberto com sucesso.")
        }
    }

    private fun openDatabase(fileName: String): SQLiteDatabase? {
        return try {
            val file = File(context.cacheDir, fileName)
            // An empty cached copy is treated as missing and copied again from the assets
            if (file.exists() && file.length() == 0L) {
                file.delete()
            }
            if (!file.exists()) {
                // Written under another name and renamed when complete, so a failed copy is never reused.
                val partFile = File(context.cacheDir, "$fileName.part")
                context.assets.open("$assetFolder/$fileName").use { input ->
                    FileOutputStream(partFile).use { output ->
                        input.copyTo(output)
                    }
                }
                partFile.renameTo(file)
            }
            SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
        } catch (e: Exception) {
            // Any failure in the copy or the open ends here, so db stays null and later queries
            // return empty results.
            Log.e(tag, "Erro ao abrir banco de dados $fileName: ${e.localizedMessage}", e)
            null
        }
    }

    fun close() {
        db?.close()
        db = null
    }

    fun getTopicsForVerse(book: Int, chapter: Int, verse: Int): List<Pair<Int, String>> {
        // A manager that was never opened, or was closed, answers with no topics.
        val database = db ?: return emptyList()
        val topics = mutableListOf<Pair<Int, String>>()
        
        try {
            // The query has no ORDER BY, so pairs come back in SQLite's row order. A verse linked
            // to several words gives one (id, word) pair per row.
            val cursor = database.rawQuery(
                "SELECT d.id, d.word FROM verse_topics vt " +
                "JOIN dictionary d ON d.id = vt.word_id " +
                "WHERE vt.book = ? AND vt.chapter = ? AND vt.verse = ?",
                arrayOf(book.toString(), chapter.toString(), verse.toString())
            )
            cursor.use {
                while (it.moveToNext()) {
                    val id = it.getInt(0)
                    val word = it.getString(1)
                    topics.add(id to word)
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Erro ao buscar temas para o versículo $book $chapter:$verse", e)
        }
        return topics
    }

    fun getAlphabetIndex(): Map<Char, Int> {
        val database = db ?: return emptyMap()
        val index = mutableMapOf<Char, Int>()
        try {
            val cursor = database.rawQuery(
                "SELECT substr(word, 1, 1) as letter, COUNT(*) as cnt FROM dictionary GROUP BY letter ORDER BY letter",
                null
            )
            cursor.use {
                while (it.moveToNext()) {
                    // Uppercasing merges those rows: ('A', 3) and ('a', 2) give A -> 5. An empty
                    // word gives an empty letter and is skipped.
                    val letter = it.getString(0).firstOrNull()?.uppercaseChar()
                    if (letter != null) {
                        val count = it.getInt(1)
                        index[letter] = (index[letter] ?: 0) + count
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Erro ao carregar índice alfabético", e)
        }
        return index
    }

    fun getTopicsByLetter(letter: Char): List<String> {
        val database = db ?: return emptyList()
        val words = mutableListOf<String>()
        try {
            val cursor = database.rawQuery(
                "SELECT word FROM dictionary WHERE word LIKE ? OR word LIKE ? ORDER BY word",
                arrayOf("${letter.uppercaseChar()}%", "${letter.lowercaseChar()}%")
            )
            cursor.use {
                while (it.moveToNext()) {
                    words.add(it.getString(0))
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Erro ao carregar temas da letra '$letter'", e)
        }
        return words
    }

    fun getTopicData(word: String): String? {
        val database = db ?: return null
        try {
            // Matches the exact word. If several rows share it, only the first row's data is
            // returned.
            val cursor = database.rawQuery("SELECT data FROM dictionary WHERE word = ?", arrayOf(word))
            cursor.use {
                if (it.moveToFirst()) {
                    return it.getString(0)
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Erro ao buscar dados do tema '$word'", e)
        }
        return null
    }

    fun searchTopics(query: String): List<String> {
        val database = db ?: return emptyList()
        val words = mutableListOf<String>()
        try {
            val cursor = database.rawQuery(
                "SELECT word FROM dictionary WHERE word LIKE ? ORDER BY word LIMIT 100",
                arrayOf("%$query%")
            )
            cursor.use {
                while (it.moveToNext()) {
                    words.add(it.getString(0))
                }
            }
        } catch (e: Exception) {
            Log.e(tag, "Erro na busca de temas", e)
        }
        return words
    }
}
