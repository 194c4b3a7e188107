/*
 * Opens a read-only SQLite database of cross references and answers verse lookups from it. The
 * constructor opens the database at once. It looks for the file named in settings first in the
 * module catalog, then in a crossreferences folder under each module root, and finally uses a
 * cached copy of a bundled asset. A lookup converts the app's book index to the database's book
 * number, queries the matching rows and converts each target book back. Rows whose target book has
 * no app index are dropped. refresh and close share the db field.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream

class CrossReferenceManager(private val context: Context) {
    /**
     * Null while no database is open; getCrossReferences then returns an empty list.
     */
    private var db: SQLiteDatabase? = null
    private val settings = SettingsManager(context)
    private val moduleManager = ModuleManager(context)

    init {
        openDatabase()
    }

    private fun openDatabase() {
        try {
            // Read on every call, so refresh picks up a file chosen after construction.
            val selectedFileName = settings.selectedCrossRefFile
            
            // 1. Tentar encontrar no catálogo do ModuleManager
            val catalogItem = moduleManager.catalog.value.find { it.fileName == selectedFileName }
            var moduleFile: File? = catalogItem?.let {
                moduleManager.getModuleFile(it)
            }

            // 2. Se não estiver no catálogo, tentar encontrar fisicamente nas raízes
            if (catalogItem == null) {
                // This search runs only when the catalog has no entry. Roots are tried in the
                // order getModuleRoots returns them, and the first existing file wins. A catalog
                // entry whose file is missing skips this search and goes straight to the asset
                // copy.
                moduleFile = moduleManager.getModuleRoots().map { root ->
                    File(File(root, "crossreferences"), selectedFileName)
                }.firstOrNull { it.exists() }
            }

            if (moduleFile != null && moduleFile.exists()) {
                db = SQLiteDatabase.openDatabase(moduleFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
                Log.d("CrossReferenceManager", "Base de referências cruzadas aberta: ${moduleFile.absolutePath}")
            } else {
                Log.w("CrossReferenceManager", "Módulo selecionado não encontrado localmente ($selectedFileName). Usando padrão dos assets.")
                
                val dbName = "ESV-x.crossreferences.SQLite3"
                // SQLite opens databases by file path and assets are not files on disk, so the
                // bundled copy goes to the cache first. An existing cached copy is reused and
                // never recopied, so it is written under another name and renamed when complete.
                val dbFile = File(context.cacheDir, dbName)
                if (!dbFile.exists()) {
                    try {
                        val partFile = File(context.cacheDir, "$dbName.part")
                        context.assets.open("modules/crossreferences/$dbName").use { input ->
                            FileOutputStream(partFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        partFile.renameTo(dbFile)
                    } catch (e: Exception) {
                        Log.e("CrossReferenceManager", "Erro ao abrir base de referências cruzadas", e)
                        // After a failed copy, db stays null and the bundled database is not
                        // opened.
                        return
                    }
                }
                try {
                    db = SQLiteDatabase.openDatabase(dbFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
                } catch (e: Exception) {
                    Log.e("CrossReferenceManager", "Erro ao abrir base de referências cruzadas", e)
                }
            }
        } catch (e: Exception) {
            Log.e("CrossReferenceManager", "Erro ao abrir base de referências cruzadas", e)
        }
    }

    // Converte o número de livro do banco (múltiplo de 10) para o índice do app; -1 se não houver correspondência
    private fun mapFromDatabaseBook(dbBookId: Int): Int {
        // Example: 190 / 10 = 19, which maps to 17, and 230 gives 23, which maps to 19. A number
        // such as 200 gives 20, which lies outside every range, so the result is -1.
        val appId = dbBookId / 10
        return when {
            appId in 1..16 -> appId
            appId == 19 -> 17
            appId == 22 -> 18
            appId in 23..26 -> appId - 4
            appId in 29..31 -> appId - 6
            appId in 33..73 -> appId - 7
            else -> -1
        }
    }

    suspend fun getCrossReferences(book: Int, chapter: Int, verse: Int): List<CrossReferenceResult> {
        val database = db ?: return emptyList()
        val results = mutableListOf<CrossReferenceResult>()
        
        val dbBook = mapToDatabaseBook(book)
        
        try {
            // The arguments are bound as strings and cast to REAL, so the comparison is numeric. A
            // verse matches a row when it lies between verse and verse_end, or equals verse when
            // verse_end is zero or less. The 30 highest-voted rows are taken before unmapped
            // target books are dropped, so fewer than 30 results can come back.
            val query = """
                SELECT book_to, chapter_to, verse_to_start, verse_to_end, votes 
                FROM cross_references 
                WHERE book = CAST(? AS REAL) AND chapter = CAST(? AS REAL) 
                  AND (CAST(? AS REAL) BETWEEN verse AND (CASE WHEN verse_end > 0 THEN verse_end ELSE verse END))
                ORDER BY votes DESC 
                LIMIT 30
            """.trimIndent()
            
            val selectionArgs = arrayOf(dbBook.toString(), chapter.toString(), verse.toString())
            
            database.rawQuery(query, selectionArgs).use {
                val bookIdx = it.getColumnIndex("book_to")
                val chapterIdx = it.getColumnIndex("chapter_to")
                val verseStartIdx = it.getColumnIndex("verse_to_start")
                val verseEndIdx = it.getColumnIndex("verse_to_end")
                val votesIdx = it.getColumnIndex("votes")
                
                while (it.moveToNext()) {
                    // Columns are read with getDouble and truncated to Int. A target book that
                    // mapFromDatabaseBook turns into -1 causes the row to be skipped.
                    val dbBookTo = it.getDouble(bookIdx).toInt()
                    val mappedBook = mapFromDatabaseBook(dbBookTo)
                    
                    if (mappedBook != -1) {
                        results.add(
                            CrossReferenceResult(
                                bookTo = mappedBook,
                                chapterTo = it.getDouble(chapterIdx).toInt(),
                                verseToStart = it.getDouble(verseStartIdx).toInt(),
                                verseToEnd = it.getDouble(verseEndIdx).toInt(),
                                votes = it.getDouble(votesIdx).toInt()
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // On any error the rows collected so far are returned instead of an exception.
            Log.e("CrossReferenceManager", "Erro fatal ao buscar referências para Book=$dbBook", e)
        }
        return results
    }

    fun refresh() {
        // close runs first so the previous handle is released before openDatabase assigns a new
        // one.
        close()
        openDatabase()
    }

    fun close() {
        db?.close()
        // Clearing db makes later lookups return an empty list instead of using a closed handle.
        db = null
    }

    // Converte o índice de livro do app para o número usado no banco (múltiplo de 10)
    private fun mapToDatabaseBook(bookIdx: Int): Int {
        // Example: index 17 becomes 19 and returns 190, index 20 becomes 24 and returns 240, and
        // index 26 falls to else, becomes 33 and returns 330. mapFromDatabaseBook turns each of
        // these back into the same index. Index 0 or below passes through unchanged and is
        // multiplied by 10.
        val bookId = when {
            bookIdx <= 16 -> bookIdx
            bookIdx == 17 -> 19
            bookIdx == 18 -> 22
            bookIdx in 19..22 -> bookIdx + 4
            bookIdx in 23..25 -> bookIdx + 6
            else -> bookIdx + 7
        }
        return bookId * 10
    }
}
