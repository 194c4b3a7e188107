/*
 * Opens one Bible module database at a time and forwards reading calls to an adapter chosen by the
 * detected format. open turns a version string into a file name and searches the "bibles" folder
 * of each module root for it. If nothing is found there, it copies a bundled asset into the cache;
 * createAdapter then opens the file read-only, detects the format and picks the adapter. The
 * adapter, currentBibleFile and currentFormat are shared between open, createAdapter and close,
 * and every reader falls back to empty, null, 0 or false when no adapter is set. getDatabase and
 * getMetadata skip that state and open a separate database per call.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.syvivik.bibliadosemeador.adapters.GenericBibleAdapter
import com.syvivik.bibliadosemeador.adapters.MyBibleAdapter
import com.syvivik.bibliadosemeador.adapters.MySwordBibleAdapter
import java.io.File

class BibleManager(private val context: Context) {
    /**
     * Stays null when nothing is open, when the format is UNKNOWN, or when every candidate failed
     * to open.
     */
    private var adapter: BibleModuleAdapter? = null
    /**
     * Holds only the last path segment, so open can skip reopening a file that is already open.
     */
    private var currentBibleFile: String? = null
    var currentFormat: BibleModuleFormat = BibleModuleFormat.UNKNOWN
        private set

    /**
     * A blank version is ignored and leaves the current Bible open. The same file name with a live
     * adapter does nothing.
     */
    fun open(version: String) {
        if (version.isBlank()) return
        // For example, "bibles/ARA.sqlite" gives "ARA.sqlite", and "ARA" stays "ARA".
        val file = version.split("/").last()
        // Checking adapter == null as well lets a failed or UNKNOWN open be retried with the same
        // name.
        if (currentBibleFile != file || adapter == null) {
            Log.d("BibleManager", "Abrindo Bíblia: $file")
            adapter?.close()
            adapter = null
            currentFormat = BibleModuleFormat.UNKNOWN

            // 1. Busca em storage externo via ModuleManager (sem cópia)
            val moduleRoots = ModuleManager(context).getModuleRoots()
            // A name with a dot is used as is. "ARA" tries ARA.sqlite, ARA.db, ARA.sqlite3,
            // ARA.bbl.mybible and ARA.mybible in that order.
            val candidates = if (file.contains(".")) listOf(file) else listOf("$file.sqlite", "$file.db", "$file.sqlite3", "$file.bbl.mybible", "$file.mybible")

            var externalFile: File? = null
            for (root in moduleRoots) {
                for (candidate in candidates) {
                    val f = File(File(root, "bibles"), candidate)
                    // Roots are searched in order and candidates within each root, so the first
                    // root holding any candidate wins.
                    if (f.exists()) { externalFile = f; break }
                }
                if (externalFile != null) break
            }
            if (externalFile != null) {
                // Exceptions from createAdapter are not caught here and reach the caller. An
                // UNKNOWN format still counts as opened, so the asset fallback is not tried.
                createAdapter(externalFile)
                currentBibleFile = file
                Log.d("BibleManager", "Bíblia aberta via EXTERNAL: ${externalFile.path} [$currentFormat]")
                return
            }

            // 2. Fallback: copia dos assets para cache
            for (candidate in candidates) {
                try {
                    // A candidate that is missing from the assets or fails to open is logged, and
                    // the next one is tried. If all fail, adapter stays null.
                    val cachedFile = copyAssetToCache(candidate)
                    createAdapter(cachedFile)
                    currentBibleFile = file
                    Log.d("BibleManager", "Bíblia aberta via ASSETS: $candidate [$currentFormat]")
                    return
                } catch (e: Exception) { Log.d("BibleManager", "Asset $candidate não aberto: ${e.message}") }
            }
        }
    }

    private fun createAdapter(file: File) {
        // The opened database is handed to the adapter. For an unknown format, or when detection
        // throws, it is closed here instead.
        val db = SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
        // The database is closed before rethrowing, so a failed detection leaves no open handle.
        // currentFormat then stays UNKNOWN, as reset in open.
        val format = try { BibleModuleFormatDetector.detect(db) } catch (e: Exception) { db.close(); throw e }
        currentFormat = format
        adapter = when (format) {
            BibleModuleFormat.MYSWORD -> MySwordBibleAdapter(db)
            BibleModuleFormat.MYBIBLE -> MyBibleAdapter(db)
            BibleModuleFormat.GENERIC -> GenericBibleAdapter(db)
            BibleModuleFormat.UNKNOWN -> {
                Log.w("BibleManager", "Formato desconhecido para: ${file.name}")
                db.close()
                null
            }
        }
    }

    /**
     * An existing cache file is returned without checking it against the asset. Otherwise the
     * asset folders are probed in order: modules/bibles, bibles, modules, then the asset root.
     * Each probe opens and closes a stream.
     */
    private fun copyAssetToCache(fileName: String): File {
        val cacheFile = File(context.cacheDir, fileName)
        if (!cacheFile.exists()) {
            val assetCandidates = listOf("modules/bibles/$fileName", "bibles/$fileName", "modules/$fileName", fileName)
            val assetPath = assetCandidates.firstOrNull { path ->
                try { context.assets.open(path).close(); true } catch (_: Exception) { false }
            } ?: throw Exception("Arquivo $fileName não encontrado nos assets")
            Log.d("BibleManager", "Copiando asset para cache: $assetPath")
            // Written under another name and renamed when complete, so a failed copy is never reused.
            val partFile = File(context.cacheDir, "$fileName.part")
            context.assets.open(assetPath).use { input -> partFile.outputStream().use { output -> input.copyTo(output) } }
            partFile.renameTo(cacheFile)
        }
        return cacheFile
    }

    /**
     * Keeps catalog entries of type "bible" that are downloaded and not disabled in settings.
     * Removing "ext_" makes "ext_ARA" and "ARA" share one id, and distinctBy keeps the first in
     * catalog order before sorting by abbreviation.
     */
    fun listAvailableBibles(): List<BibleVersion> {
        val disabled = SettingsManager(context).disabledModules
        val mm = ModuleManager(context)
        return mm.catalog.value
            .filter { it.type == "bible" && it.fileName !in disabled && mm.isDownloaded(it) }
            .map { m ->
                BibleVersion(m.id.removePrefix("ext_"), m.fileName, m.isAsset, m.description.ifEmpty { m.name }, m.name, m.description)
            }
            .distinctBy { it.id }
            .sortedBy { it.abbreviation }
    }

    /**
     * Each reader delegates to the open adapter, so results depend on the last successful open.
     */
    fun getAllBooks(): List<BibleBook> = adapter?.getAllBooks() ?: emptyList()
    fun getChapterCount(bookId: Int): Int = adapter?.getChapterCount(bookId) ?: 0
    fun getVerses(bookId: Int, chapter: Int): List<BibleVerse> = adapter?.getVerses(bookId, chapter) ?: emptyList()
    fun getVerse(bookId: Int, chapter: Int, verse: Int): BibleVerse? = adapter?.getVerse(bookId, chapter, verse)
    fun getSubtitles(bookId: Int, chapter: Int): List<Subtitle> = adapter?.getSubtitles(bookId, chapter) ?: emptyList()
    fun getBookIntroduction(bookId: Int): String? = adapter?.getBookIntroduction(bookId)
    fun supportsSubtitles(): Boolean = adapter?.supportsSubtitles() ?: false
    fun supportsIntroductions(): Boolean = adapter?.supportsIntroductions() ?: false

    /**
     * Returns a new read-only handle that the caller must close. Unlike open, it does not guess
     * extensions. A non-asset name is looked up per root, first under "bibles" and then in the
     * root itself. An asset is copied into the cache the same way copyAssetToCache does.
     */
    fun getDatabase(fileName: String, isAsset: Boolean): SQLiteDatabase {
        val file = if (!isAsset) {
            val mm = ModuleManager(context)
            var found: File? = null
            for (root in mm.getModuleRoots()) {
                for (sub in listOf("bibles", "")) {
                    val f = if (sub.isEmpty()) File(root, fileName) else File(File(root, sub), fileName)
                    if (f.exists()) { found = f; break }
                }
                if (found != null) break
            }
            found ?: throw Exception("Versão $fileName não encontrada")
        } else {
            val f = File(context.cacheDir, fileName)
            if (!f.exists()) {
                val assetCandidates = listOf("modules/bibles/$fileName", "bibles/$fileName", "modules/$fileName", fileName)
                val assetPath = assetCandidates.firstOrNull { path ->
                    try { context.assets.open(path).close(); true } catch (_: Exception) { false }
                } ?: throw Exception("Arquivo $fileName não encontrado nos assets")
                Log.d("BibleManager", "Copiando asset para cache: $assetPath")
                val partFile = File(context.cacheDir, "$fileName.part")
                context.assets.open(assetPath).use { input -> partFile.outputStream().use { output -> input.copyTo(output) } }
                partFile.renameTo(f)
            }
            f
        }
        return SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
    }

    /**
     * Opens its own database and lowercases every key. MyBible reads the info table, MySword reads
     * the columns of one Details row, and Generic reads the metadata table. Rows with a null or
     * empty key are skipped, and a repeated key keeps the last value.
     */
    fun getMetadata(fileName: String, isAsset: Boolean): Map<String, String> {
        val meta = mutableMapOf<String, String>()
        var db: SQLiteDatabase? = null
        try {
            db = getDatabase(fileName, isAsset)
            val format = BibleModuleFormatDetector.detect(db)
            when (format) {
                BibleModuleFormat.MYBIBLE -> {
                    db.rawQuery("SELECT name, value FROM info", null).use { c ->
                        while (c.moveToNext()) {
                            val key = c.getString(0)?.lowercase() ?: ""
                            if (key.isNotEmpty()) meta[key] = c.getString(1) ?: ""
                        }
                    }
                }
                BibleModuleFormat.MYSWORD -> {
                    // Matches Details or details. If neither is listed, it falls back to
                    // "Details", and a failing query is caught below.
                    val tableName = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND (name='Details' OR name='details')", null).use { c ->
                        if (c.moveToFirst()) c.getString(0) else "Details"
                    }
                    // Only the first row is read, with each column name as a key.
                    db.rawQuery("SELECT * FROM $tableName LIMIT 1", null).use { c ->
                        if (c.moveToFirst()) {
                            for (i in 0 until c.columnCount) {
                                meta[c.getColumnName(i).lowercase()] = c.getString(i) ?: ""
                            }
                        }
                    }
                }
                BibleModuleFormat.GENERIC -> {
                    db.rawQuery("SELECT key, value FROM metadata", null).use { c ->
                        while (c.moveToNext()) {
                            val key = c.getString(0)?.lowercase() ?: ""
                            if (key.isNotEmpty()) meta[key] = c.getString(1) ?: ""
                        }
                    }
                }
                BibleModuleFormat.UNKNOWN -> Log.w("BibleManager", "getMetadata: formato desconhecido para $fileName")
            }
            db.close()
        } catch (e: Exception) {
            Log.e("BibleManager", "Erro ao ler metadados de $fileName", e)
            db?.close()
        } catch (e: Throwable) {
            db?.close()
            throw e
        }
        return meta
    }

    /**
     * Errors while closing the adapter are ignored. Clearing currentBibleFile makes the next open
     * reload even the same file.
     */
    fun close() {
        try { adapter?.close() } catch (e: Exception) {}
        adapter = null
        currentBibleFile = null
        currentFormat = BibleModuleFormat.UNKNOWN
    }
}
