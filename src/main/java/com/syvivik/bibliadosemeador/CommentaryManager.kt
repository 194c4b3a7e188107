/*
 * Opens and reads read-only SQLite commentary modules, found either in module root folders on
 * storage or as bundled assets copied into the cache. open() looks for a file by trying several
 * names and subfolders under each root, falls back to assets through getDatabase, then
 * detectSchema reads the table and its columns into the schema that later queries use.
 * getCommentary, getCommentaryRanges and getBookIntroduction all read the single handle kept in
 * commentaryDb, and return null or an empty list when no module is open. hasAnyContentForPassage
 * and getMetadata open their own short-lived handles and close them, so the main handle is left as
 * it was.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File

class CommentaryManager(private val context: Context) {

    /**
     * The handle that every query method reads; null means no module is open, and open() also
     * leaves it null after any failure.
     */
    private var commentaryDb: SQLiteDatabase? = null
    /**
     * The opened name with any path removed, which open() compares to skip reopening the same
     * module; it is set only after the database and schema are in place.
     */
    private var currentCommentaryFile: String? = null
    /**
     * Table and column names for the open module. detectSchema replaces this whole object only
     * when detection finishes, so a failed detection keeps the earlier values.
     */
    private var schema = CommentarySchema()

    /**
     * Keeps catalog entries of type commentary that are not disabled and are downloaded. The id
     * drops an "ext_" prefix, an empty name falls back to the description, and an empty
     * abbreviation falls back to the name. distinctBy keeps only the first entry for each id, so
     * "ext_abc" and "abc" become a single item.
     */
    fun listAvailableCommentaries(): List<Commentary> {
        val settings = SettingsManager(context)
        val disabled = settings.disabledModules
        val moduleManager = ModuleManager(context)
        return moduleManager.catalog.value
            .filter { it.type == "commentary" && !disabled.contains(it.fileName) && moduleManager.isDownloaded(it) }
            .map { item ->
                Commentary(
                    item.id.removePrefix("ext_"),
                    if (item.name.isNotEmpty()) item.name else item.description,
                    item.abbreviation.takeIf { it.isNotEmpty() } ?: item.name,
                    item.fileName,
                    item.isAsset
                )
            }
            .distinctBy { it.id }
    }

    /**
     * For external files, each module root is checked in order, "commentaries" before "comments",
     * and the first existing file wins; if none exists it throws. For assets, the file is copied
     * once into cacheDir and reused on later calls. The caller owns the returned read-only handle
     * and must close it.
     */
    fun getDatabase(fileName: String, isAsset: Boolean): SQLiteDatabase {
        val dbAbsolutePath: String
        val dbFile: File

        if (!isAsset) {
            val moduleManager = ModuleManager(context)
            val possibleDirs = listOf("commentaries", "comments")
            var foundFile: File? = null

            for (root in moduleManager.getModuleRoots()) {
                for (dirName in possibleDirs) {
                    val checkFile = File(File(root, dirName), fileName)
                    if (checkFile.exists()) {
                        foundFile = checkFile
                        break
                    }
                }
                // The inner break only leaves the folder loop, so this one is needed to stop
                // scanning the remaining roots.
                if (foundFile != null) break
            }

            dbFile = foundFile ?: throw Exception("Comentário $fileName não encontrado")
            dbAbsolutePath = dbFile.absolutePath
        } else {
            dbFile = File(context.cacheDir, fileName)
            // A zero-length cached copy is treated as broken and deleted, so the copy below runs
            // again.
            if (dbFile.exists() && dbFile.length() == 0L) dbFile.delete()
            if (!dbFile.exists()) {
                // Written under another name and renamed when complete, so a failed copy is never reused.
                val partFile = File(context.cacheDir, "$fileName.part")
                // If no asset has this name, open() throws and the exception reaches the caller;
                // open() relies on this to move on to its next candidate name.
                context.assets.open("modules/commentaries/$fileName").use { input ->
                    partFile.outputStream().use { output -> input.copyTo(output) }
                }
                partFile.renameTo(dbFile)
            }
            dbAbsolutePath = dbFile.absolutePath
        }
        return SQLiteDatabase.openDatabase(dbAbsolutePath, null, SQLiteDatabase.OPEN_READONLY)
    }

    private fun getCleanFileName(fileName: String): String {
        // Remove possíveis caminhos e garante que a extensão seja mantida
        return fileName.split("/").last()
    }

    /**
     * A blank name returns at once and leaves the current module open.
     */
    fun open(fileName: String) {
        if (fileName.isBlank()) return

        // Normalização pura do nome para comparação e banco
        val cleanName = fileName.split("/").last()

        // Se já estiver aberto o mesmo arquivo, não faz nada
        if (currentCommentaryFile == cleanName && commentaryDb?.isOpen == true) return

        Log.d("CommentaryManager", "Abrindo módulo de comentário: $cleanName")

        try {
            // The old handle is closed before the lookup, so if the lookup fails, no module stays
            // open and commentaryDb ends up null.
            commentaryDb?.close()

            val moduleManager = ModuleManager(context)
            val moduleRoots = moduleManager.getModuleRoots()

            // Determina se precisamos procurar por extensões ou se o nome já é completo
            // Se o cleanName já tiver um ponto (ex: algo.cmt.mybible), ele é usado direto.
            val possibleNames = if (cleanName.contains(".")) {
                // A name with a dot is used as given, for example "abc.cmt.mybible".
                listOf(cleanName)
            } else {
                // A bare name such as "abc" is tried first as "abc.cmt.mybible" and then as
                // "abc.mybible".
                listOf("$cleanName.cmt.mybible", "$cleanName.mybible")
            }

            // The empty entry stands for the root folder itself, and it is checked after the two
            // subfolders.
            val possibleDirs = listOf("commentaries", "comments", "")

            var targetFile: File? = null

            // 1. Procura Externo
            for (root in moduleRoots) {
                // The search order is root, then folder, then name. For example,
                // root/commentaries/abc.mybible is found before root/comments/abc.cmt.mybible.
                for (dir in possibleDirs) {
                    for (pName in possibleNames) {
                        val f = if (dir.isEmpty()) File(root, pName) else File(File(root, dir), pName)
                        if (f.exists()) {
                            targetFile = f
                            break
                        }
                    }
                    if (targetFile != null) break
                }
                if (targetFile != null) break
            }

            val db: SQLiteDatabase
            if (targetFile == null) {
                // 2. Se não achou, tenta ASSETS (fallback para módulos internos)
                var assetDb: SQLiteDatabase? = null
                // Each candidate goes through getDatabase as an asset; an exception for a missing
                // asset is swallowed so the next name can be tried.
                for (pName in possibleNames) {
                    try {
                        assetDb = getDatabase(pName, true)
                        Log.d("CommentaryManager", "Comentário aberto via ASSETS: $pName")
                        break
                    } catch (_: Exception) {}
                }

                db = assetDb ?: throw Exception("Comentário não encontrado em Assets ou Externo")
            } else {
                // 3. Se achou EXTERNO
                Log.d("CommentaryManager", "Comentário aberto via EXTERNAL: ${targetFile.path}")
                db = SQLiteDatabase.openDatabase(targetFile.path, null, SQLiteDatabase.OPEN_READONLY)
            }

            // commentaryDb must be assigned first, because detectSchema reads that field rather
            // than the local variable.
            commentaryDb = db
            detectSchema()
            currentCommentaryFile = cleanName
        } catch (e: Exception) {
            Log.e("CommentaryManager", "Erro ao abrir comentário: $fileName", e)
            commentaryDb = null
        }
    }

    /**
     * If no table named commentary, Commentary or commentaries exists, tableName keeps the default
     * from CommentarySchema. Column names are lowercased before matching, so "Book_Number" matches
     * "book_number". Each role takes the first listed column that is present, or falls back to the
     * name in its else branch.
     */
    private fun detectSchema() {
        val db = commentaryDb ?: return
        val newSchema = CommentarySchema()
        try {
            db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND (name='commentary' OR name='Commentary' OR name='commentaries')", null).use { cursor ->
                if (cursor.moveToFirst()) newSchema.tableName = cursor.getString(0)
            }
            Log.d("CommentaryManager", "Tabela detectada: ${newSchema.tableName}")

            db.rawQuery("PRAGMA table_info(${newSchema.tableName})", null).use { cursor ->
                val nameIdx = cursor.getColumnIndex("name")
                val columns = mutableListOf<String>()
                while (cursor.moveToNext()) columns.add(cursor.getString(nameIdx).lowercase())

                newSchema.bookCol = when {
                    columns.contains("book") -> "book"
                    columns.contains("book_number") -> "book_number"
                    columns.contains("idbook") -> "idbook"
                    else -> "book"
                }
                newSchema.chapterCol = when {
                    columns.contains("chapter") -> "chapter"
                    columns.contains("chapter_number") -> "chapter_number"
                    columns.contains("idchapter") -> "idchapter"
                    else -> "chapter"
                }
                newSchema.contentCol = when {
                    columns.contains("data") -> "data"
                    columns.contains("text") -> "text"
                    columns.contains("commentary") -> "commentary"
                    else -> "text"
                }
                newSchema.fromVerseCol = when {
                    columns.contains("fromverse") -> "fromverse"
                    columns.contains("verse") -> "verse"
                    columns.contains("verse_number") -> "verse_number"
                    else -> "verse"
                }
                // Example: a table that has only "verse" sets both verse columns to "verse" and
                // hasIntervals to false. A table with "fromverse" and "toverse" gets two different
                // columns and hasIntervals set to true.
                newSchema.toVerseCol = when {
                    columns.contains("toverse") -> "toverse"
                    columns.contains("verse") -> "verse"
                    else -> "toverse"
                }
                // Há intervalos quando existe coluna fromverse ou toverse
                newSchema.hasIntervals = columns.contains("toverse") || columns.contains("fromverse")
            }
            Log.d("CommentaryManager", "Esquema detectado: $newSchema")
            schema = newSchema
        } catch (e: Exception) {
            Log.e("CommentaryManager", "Erro ao detectar esquema", e)
        }
    }

    /**
     * Only the first matching row is returned.
     */
    fun getCommentary(book: Int, chapter: Int, verse: Int): String? {
        val db = commentaryDb ?: return null

        // A SQL adaptativa:
        // Se tiver intervalos e as colunas forem diferentes, usa BETWEEN
        // Caso contrário, usa igualdade simples
        val sql = if (schema.hasIntervals && schema.fromVerseCol != schema.toVerseCol) {
            "SELECT ${schema.contentCol} FROM ${schema.tableName} WHERE ${schema.bookCol} = ? AND ${schema.chapterCol} = ? AND (? BETWEEN ${schema.fromVerseCol} AND ${schema.toVerseCol})"
        } else {
            "SELECT ${schema.contentCol} FROM ${schema.tableName} WHERE ${schema.bookCol} = ? AND ${schema.chapterCol} = ? AND ${schema.fromVerseCol} = ?"
        }

        // Query errors, such as a fallback column name that does not exist, are logged and give
        // null.
        return try {
            db.rawQuery(sql, arrayOf(book.toString(), chapter.toString(), verse.toString())).use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0)
                else {
                    Log.d("CommentaryManager", "Nenhum texto encontrado para $book $chapter:$verse")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e("CommentaryManager", "Erro ao buscar comentário", e)
            null
        }
    }

    /**
     * In the single-column case the same column is selected twice, so each pair is (v, v). For
     * example, verse 4 gives (4, 4).
     */
    fun getCommentaryRanges(bookId: Int, chapter: Int): List<Pair<Int, Int>> {
        val db = commentaryDb ?: return emptyList()
        val ranges = mutableListOf<Pair<Int, Int>>()

        val sql = if (schema.hasIntervals && schema.fromVerseCol != schema.toVerseCol) {
            "SELECT ${schema.fromVerseCol}, ${schema.toVerseCol} FROM ${schema.tableName} WHERE ${schema.bookCol} = ? AND ${schema.chapterCol} = ?"
        } else {
            "SELECT ${schema.fromVerseCol}, ${schema.fromVerseCol} FROM ${schema.tableName} WHERE ${schema.bookCol} = ? AND ${schema.chapterCol} = ?"
        }

        try {
            db.rawQuery(sql, arrayOf(bookId.toString(), chapter.toString())).use { cursor ->
                while (cursor.moveToNext()) {
                    ranges.add(Pair(cursor.getInt(0), cursor.getInt(1)))
                }
            }
            Log.d("CommentaryManager", "Encontrados ${ranges.size} ranges para o capítulo $chapter")
        } catch (e: Exception) {
            Log.e("CommentaryManager", "Erro ao buscar ranges", e)
        }
        return ranges
    }

    /**
     * Rows with chapter 0 are read as the book introduction. Any error gives null without a log
     * entry.
     */
    fun getBookIntroduction(bookId: Int): String? {
        val db = commentaryDb ?: return null
        val query = "SELECT ${schema.contentCol} FROM ${schema.tableName} WHERE ${schema.bookCol} = ? AND ${schema.chapterCol} = 0"
        return try {
            db.rawQuery(query, arrayOf(bookId.toString())).use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (_: Exception) { null }
    }

    /**
     * A separate instance is used so the main handle and schema stay unchanged. That instance's
     * open() catches its own errors, so a module that cannot be opened shows up here as a null
     * handle and the result is false.
     */
    fun hasAnyContentForPassage(fileName: String, bookId: Int, chapter: Int, verse: Int): Boolean {
        // Criamos uma instância temporária para testar sem afetar o commentaryDb principal
        val tempManager = CommentaryManager(context)
        return try {
            tempManager.open(fileName)
            val db = tempManager.commentaryDb ?: return false
            val s = tempManager.schema

            val sql = if (s.hasIntervals && s.fromVerseCol != s.toVerseCol) {
                "SELECT COUNT(*) FROM ${s.tableName} WHERE ${s.bookCol} = ? AND ${s.chapterCol} = ? AND (? BETWEEN ${s.fromVerseCol} AND ${s.toVerseCol})"
            } else {
                "SELECT COUNT(*) FROM ${s.tableName} WHERE ${s.bookCol} = ? AND ${s.chapterCol} = ? AND ${s.fromVerseCol} = ?"
            }

            val count = db.rawQuery(sql, arrayOf(bookId.toString(), chapter.toString(), verse.toString())).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
            count > 0
        } catch (e: Exception) {
            Log.e("CommentaryManager", "Erro ao verificar cobertura de $fileName", e)
            false
        } finally {
            // Runs on every path, including the early return for a null handle.
            tempManager.close()
        }
    }

    /**
     * Copies every column of the first row of a details or Details table into the map, with null
     * values stored as "". A missing table, an empty table or any error gives an empty or partly
     * filled map.
     */
    fun getMetadata(fileName: String, isAsset: Boolean): Map<String, String> {
        val info = mutableMapOf<String, String>()
        var tempDb: SQLiteDatabase? = null
        try {
            tempDb = getDatabase(fileName, isAsset)

            // Verifica se a tabela 'details' ou 'Details' existe
            val tableExists = tempDb.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND (name='details' OR name='Details')", null
            ).use { it.moveToFirst() }

            // The second lookup reads the table name with its exact capitalization, which is then
            // used in the SELECT.
            if (tableExists) {
                // Pega o nome exato da tabela encontrada
                val tableName = tempDb.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table' AND (name='details' OR name='Details')", null
                ).use { if (it.moveToFirst()) it.getString(0) else "details" }

                tempDb.rawQuery("SELECT * FROM $tableName LIMIT 1", null).use { cursor ->
                    if (cursor.moveToFirst()) {
                        for (i in 0 until cursor.columnCount) {
                            val columnName = cursor.getColumnName(i)
                            val value = cursor.getString(i)
                            info[columnName] = value ?: ""
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("CommentaryManager", "Erro ao ler metadados de $fileName", e)
        } finally {
            tempDb?.close()
        }
        return info
    }

    /**
     * Clearing currentCommentaryFile makes the next open() of the same name reopen the file.
     */
    fun close() {
        commentaryDb?.close(); commentaryDb = null; currentCommentaryFile = null
    }
}
