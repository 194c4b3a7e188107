/*
 * Exposes subheading modules bundled under modules/subtitles in the assets as SQLite databases the
 * app can query. Listing copies each matching asset to a throwaway cache file just long enough to
 * read its description row. openDatabase instead keeps one cached copy and one connection, held in
 * subDb and currentFileName, and getSubtitles opens that on demand for each request. Subheadings
 * come back one per verse, with their inline cross-reference tags rewritten into book names; close
 * releases the connection.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream

/**
 * Gerencia a leitura dos subtítulos (Cross-references/Subheadings) das Bíblias para Android
 * usando o formato MyBible. Os subtítulos ficam em arquivos de módulo separados dos textos bíblicos.
 */
class SubtitleManager(private val context: Context) {
    private var subDb: SQLiteDatabase? = null
    private var currentFileName: String? = null
    
    /**
     * Captures the digits inside an <x> tag and the reference text after the first whitespace, so
     * "<x>12 3:16</x>" yields "12" and "3:16".
     */
    private val refRegex = Regex("<x>(\\d+)\\s([^<]+)</x>")

    fun listAvailableModules(): List<SubtitleModule> {
        val modules = mutableListOf<SubtitleModule>()
        try {
            val files = (context.assets.list("modules/subtitles") ?: emptyArray())
                .filter { it.endsWith(".subheadings.SQLite3") }
            
            files.forEach { fileName ->
                val description = getModuleDescription(fileName)
                modules.add(SubtitleModule(fileName, description))
            }
        } catch (e: Exception) {
            Log.e("SubtitleManager", "Erro ao listar módulos de subtítulos", e)
        }
        return modules
    }
    
    private fun getModuleDescription(fileName: String): String {
        // SQLite opens files by path, so the asset is copied out first; the temp_info_ prefix
        // keeps this copy apart from the one openDatabase caches and reuses.
        val tempFile = File(context.cacheDir, "temp_info_$fileName")
        var description = fileName.removeSuffix(".subheadings.SQLite3")
        var db: SQLiteDatabase? = null
        try {
            context.assets.open("modules/subtitles/$fileName").use { inputStream ->
                FileOutputStream(tempFile).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            db = SQLiteDatabase.openDatabase(tempFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
            val cursor = db.rawQuery("SELECT value FROM info WHERE name = 'description' LIMIT 1", null)
            cursor.use {
                if (it.moveToFirst()) {
                    // A null value or a missing row leaves the fallback, the file name without its
                    // suffix.
                    description = it.getString(0) ?: description
                }
            }
        } catch (e: Exception) {
            Log.e("SubtitleManager", "Erro ao ler descrição do módulo $fileName", e)
        } finally {
            db?.close()
            // Runs even when the copy or the query fails, so the temporary copy never outlives the
            // call.
            tempFile.delete()
        }
        return description
    }

    fun openDatabase(fileName: String) {
        // Repeated calls for the same module reuse the open connection instead of reopening it.
        if (subDb?.isOpen == true && currentFileName == fileName) return
        
        close()
        
        val dbFile = File(context.cacheDir, fileName)
        try {
            // The cached copy is written only when absent and then reused on later calls, so it is
            // written under another name and renamed when complete.
            if (!dbFile.exists()) {
                val path = "modules/subtitles/$fileName"
                Log.d("SubtitleManager", "Copiando asset de subtítulos para cache: $path")
                val partFile = File(context.cacheDir, "$fileName.part")
                context.assets.open(path).use { input ->
                    FileOutputStream(partFile).use { output ->
                        input.copyTo(output)
                    }
                }
                partFile.renameTo(dbFile)
            }
            subDb = SQLiteDatabase.openDatabase(dbFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
            currentFileName = fileName
            Log.d("SubtitleManager", "Banco de subtítulos $fileName aberto com sucesso.")
        } catch (e: Exception) {
            Log.e("SubtitleManager", "Erro ao abrir banco de subtítulos $fileName", e)
            // Clearing both fields makes getSubtitles return an empty list rather than query a
            // module other than the one requested.
            subDb = null
            currentFileName = null
        }
    }

    fun getSubtitles(bookId: Int, chapter: Int, fileName: String): List<Subtitle> {
        openDatabase(fileName)
        
        val db = subDb ?: return emptyList()
        // Book ids with no entry in the mapping yield no subheadings.
        val myBibleBookNum = BibleBookMapping.protestantToMyBible[bookId] ?: return emptyList()
        
        val subtitles = mutableListOf<Subtitle>()
        try {
            val cursor = db.rawQuery(
                "SELECT verse, subheading FROM subheadings WHERE book_number = ? AND chapter = ? ORDER BY verse ASC",
                arrayOf(myBibleBookNum.toString(), chapter.toString())
            )
            
            cursor.use {
                while (it.moveToNext()) {
                    val verse = it.getInt(0)
                    val subheading = it.getString(1) ?: ""
                    val formattedText = formatSubheading(subheading)
                    subtitles.add(Subtitle(verse, formattedText))
                }
            }
        } catch (e: Exception) {
            Log.e("SubtitleManager", "Erro ao buscar subtítulos", e)
        }
        // Keeps only the first row for each verse, so a verse with several subheadings shows just
        // one.
        return subtitles.distinctBy { it.verse }
    }
    
    private fun formatSubheading(rawText: String): String {
        return refRegex.replace(rawText) { matchResult ->
            val mbBookNum = matchResult.groupValues[1].toIntOrNull()
            val verseRef = matchResult.groupValues[2]
            if (mbBookNum != null) {
                // A book number with no mapping also keeps the raw tag text.
                val protestantBookId = BibleBookMapping.myBibleToProtestant[mbBookNum]
                if (protestantBookId != null) {
                    val bookName = MyBibleManager.getDefaultBookName(protestantBookId)
                    "($bookName $verseRef)"
                } else {
                    matchResult.value
                }
            } else {
                matchResult.value
            }
        }
        .replace("((", "(")
        .replace("))", ")")
    }

    /**
     * currentFileName stays set after close, but openDatabase also checks isOpen, so the next call
     * still reopens the file.
     */
    fun close() {
        try { subDb?.close() } catch (e: Exception) {}
        subDb = null
    }
}
