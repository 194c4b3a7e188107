/*
 * Opens MyBible-format SQLite modules read-only and reads book lists, verses, dictionary
 * definitions and metadata from them. The companion's getDatabase finds a file by name: first
 * under the module roots given by ModuleManager, then as a copy in the cache directory, and
 * otherwise by copying a packaged asset into that cache. Each instance keeps at most one Bible and
 * one dictionary connection open. openBible must run before getBooks, getVerses or
 * getChapterCount, which return empty or 0 without it, while getDefinition opens a fallback
 * dictionary on its own. close releases both connections. The listing methods filter the
 * ModuleManager catalog against the disabled modules in SettingsManager.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream

class MyBibleManager(private val context: Context) {
    /**
     * The connections opened by openBible and ensureDictOpen; null when nothing is open or the
     * last open failed.
     */
    private var bibleDb: SQLiteDatabase? = null
    private var dictDb: SQLiteDatabase? = null
    /**
     * Short names of the files behind the open connections, used to skip reopening the same
     * module.
     */
    private var currentBibleFile: String? = null
    private var currentDictFile: String? = null

    companion object {
        /**
         * Returns a read-only connection that the caller owns and must close. Any directory part
         * of fileName is dropped first, so "a/b/X.dct.mybible" is searched as "X.dct.mybible".
         */
        fun getDatabase(context: Context, fileName: String): SQLiteDatabase {
            val shortFileName = fileName.split("/").last()
            val externalDir = context.getExternalFilesDir(null) ?: context.filesDir
            val modulesDir = File(externalDir, "modules")
            
            // The asset subfolder is chosen from the full suffix; any other name gets an empty
            // folder.
            val assetFolder = when {
                shortFileName.endsWith(".bbl.mybible") -> "bibles"
                shortFileName.endsWith(".cmt.mybible") -> "commentaries"
                shortFileName.endsWith(".dct.mybible") -> "dictionaries"
                shortFileName.endsWith(".bok.mybible") -> "books"
                else -> ""
            }

            // Variantes de nome para busca (nomes sem extensão recebem as extensões MyBible)
            val fileNamesToTry = if (shortFileName.contains(".")) {
                // Any dot is taken as an extension, so "X.mybible" is tried only under that exact
                // name.
                listOf(shortFileName)
            } else {
                // A name with no dot expands to four candidates, tried in order: "NVI" becomes
                // "NVI.bbl.mybible", "NVI.cmt.mybible", "NVI.dct.mybible" and then "NVI.mybible".
                val candidates = mutableListOf<String>()
                if (shortFileName.endsWith(".bbl.mybible")) {
                    candidates.add(shortFileName)
                } else if (shortFileName.endsWith(".cmt.mybible")) {
                    candidates.add(shortFileName)
                } else if (shortFileName.endsWith(".dct.mybible")) {
                    candidates.add(shortFileName)
                } else {
                    // Se não tiver extensão, tenta as variações comuns
                    candidates.add("$shortFileName.bbl.mybible")
                    candidates.add("$shortFileName.cmt.mybible")
                    candidates.add("$shortFileName.dct.mybible")
                    candidates.add("$shortFileName.mybible")
                }
                candidates
            }

            val modulesRoot = ModuleManager(context).getModuleRoots()
            // These are substring tests, and an empty folder means the root itself. A name without
            // a dot never matches them, so it falls through to all seven folders.
            val foldersToTry = when {
                shortFileName.contains(".bbl") -> listOf("bibles", "")
                shortFileName.contains(".cmt") -> listOf("commentaries", "comments", "")
                shortFileName.contains(".dct") -> listOf("dictionaries", "dicts", "")
                else -> listOf("bibles", "commentaries", "comments", "dictionaries", "dicts", "books", "")
            }
 
            // 1. Tenta nas raízes de módulos (raiz e sub-pastas) com todas as variantes de nome e extensão
            var foundFile: File? = null
            // The root is the outermost loop, so a match in any folder of the first root wins over
            // every later root. Within a root, folder order comes before name order, and the first
            // existing file ends the search.
            outerLoop@ for (root in modulesRoot) {
                for (folder in foldersToTry) {
                    for (name in fileNamesToTry) {
                        val candidateFile = if (folder.isEmpty()) File(root, name) else File(File(root, folder), name)
                        if (candidateFile.exists()) {
                            foundFile = candidateFile
                            break@outerLoop
                        }
                    }
                }
            }
 
            if (foundFile != null) {
                Log.d("MyBibleManager", "Abrindo banco via EXTERNAL: ${foundFile.path}")
                return SQLiteDatabase.openDatabase(foundFile.path, null, SQLiteDatabase.OPEN_READONLY)
            }
 
            // 2. versão cache local se existir
            val cacheFile = File(context.cacheDir, shortFileName)
            if (!cacheFile.exists()) {
                var copied = false
                val assetPaths = listOf(
                    "modules/$assetFolder/$shortFileName",
                    "$assetFolder/$shortFileName",
                    "modules/$shortFileName",
                    shortFileName
                )
                
                // Asset paths are tried in order, and any open or copy failure moves on to the
                // next one. For example, "modules/bibles/X.bbl.mybible" is tried before
                // "bibles/X.bbl.mybible".
                // Written under another name and renamed when complete, so a failed copy is never reused.
                val partFile = File(context.cacheDir, "$shortFileName.part")
                for (path in assetPaths) {
                    try {
                        context.assets.open(path).use { input ->
                            FileOutputStream(partFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        partFile.renameTo(cacheFile)
                        Log.d("MyBibleManager", "Copiou Asset com sucesso de: $path para cache")
                        copied = true
                        break
                    } catch (e: Exception) {
                        // Continua tentando o próximo path
                    }
                }
                
                // When no asset could be copied, the open below fails on a missing file and
                // throws. openBible, ensureDictOpen and getMetadata catch this and log it.
                if (!copied) {
                    Log.e("MyBibleManager", "FALHA GRAVE: Nao encontrou $shortFileName nem em Downloads nem em Assets. Paths tentados: $assetPaths")
                }
            } else {
                Log.d("MyBibleManager", "Abrindo banco via CACHE LOCAL: ${cacheFile.path}")
            }

            return SQLiteDatabase.openDatabase(cacheFile.path, null, SQLiteDatabase.OPEN_READONLY)
        }

        /**
         * Maps the 66 book ids in canonical order to Portuguese names, so 1 gives "Gênesis" and 66
         * gives "Apocalipse". Any other id gives a generic label, for example 67 gives "Livro 67".
         */
        fun getDefaultBookName(bookId: Int): String = when(bookId) {
            1 -> "Gênesis"
            2 -> "Êxodo"
            3 -> "Levítico"
            4 -> "Números"
            5 -> "Deuteronômio"
            6 -> "Josué"
            7 -> "Juízes"
            8 -> "Rute"
            9 -> "1 Samuel"
            10 -> "2 Samuel"
            11 -> "1 Reis"
            12 -> "2 Reis"
            13 -> "1 Crônicas"
            14 -> "2 Crônicas"
            15 -> "Esdras"
            16 -> "Neemias"
            17 -> "Ester"
            18 -> "Jó"
            19 -> "Salmos"
            20 -> "Provérbios"
            21 -> "Eclesiastes"
            22 -> "Cantares"
            23 -> "Isaías"
            24 -> "Jeremias"
            25 -> "Lamentações"
            26 -> "Ezequiel"
            27 -> "Daniel"
            28 -> "Oseias"
            29 -> "Joel"
            30 -> "Amós"
            31 -> "Obadias"
            32 -> "Jonas"
            33 -> "Miqueias"
            34 -> "Naum"
            35 -> "Habacuque"
            36 -> "Sofonias"
            37 -> "Ageu"
            38 -> "Zacarias"
            39 -> "Malaquias"
            40 -> "Mateus"
            41 -> "Marcos"
            42 -> "Lucas"
            43 -> "João"
            44 -> "Atos"
            45 -> "Romanos"
            46 -> "1 Coríntios"
            47 -> "2 Coríntios"
            48 -> "Gálatas"
            49 -> "Efésios"
            50 -> "Filipenses"
            51 -> "Colossenses"
            52 -> "1 Tessalonicenses"
            53 -> "2 Tessalonicenses"
            54 -> "1 Timóteo"
            55 -> "2 Timóteo"
            56 -> "Tito"
            57 -> "Filemom"
            58 -> "Hebreus"
            59 -> "Tiago"
            60 -> "1 Pedro"
            61 -> "2 Pedro"
            62 -> "1 João"
            63 -> "2 João"
            64 -> "3 João"
            65 -> "Judas"
            66 -> "Apocalipse"
            else -> "Livro $bookId"
        }
    }

    /**
     * Lists Bible modules from the in-memory catalog that are downloaded and not disabled. The
     * "ext_" prefix is removed from each id.
     */
    fun listAvailableBibles(): List<BibleVersion> {
        val disabled = SettingsManager(context).disabledModules
        val modManager = ModuleManager(context)
        
        // Usa apenas o catálogo em memória
        val extBibles = modManager.catalog.value.filter { 
            it.type == "bible" && it.fileName !in disabled && modManager.isDownloaded(it) 
        }.map { 
            BibleVersion(it.id.removePrefix("ext_"), it.fileName, it.isAsset, it.description.takeIf { d -> d.isNotEmpty() } ?: it.name, it.name, it.description) 
        }

        // distinctBy keeps the first entry for each id. Because the prefix was removed, "ext_X"
        // and "X" count as the same Bible.
        return extBibles.distinctBy { it.id }.sortedBy { it.abbreviation }
    }

    /**
     * A blank name is ignored. Reopening the file that is already open is a no-op.
     */
    fun openBible(fileName: String) {
        if (fileName.isBlank()) return
        val cleanFileName = getCleanFileName(fileName)
        if (cleanFileName == currentBibleFile && bibleDb?.isOpen == true) return
        // The old connection is closed before the new one is opened, so a failed open leaves no
        // Bible open. currentBibleFile keeps the old name, but the check above still reopens the
        // file because bibleDb is then null.
        bibleDb?.close()
        try {
            bibleDb = getDatabase(context, cleanFileName)
            currentBibleFile = cleanFileName
            Log.d("MyBibleManager", "Bíblia MyBible aberta com sucesso: $cleanFileName")
        } catch (e: Exception) {
            Log.e("MyBibleManager", "Erro ao abrir bíblia $cleanFileName", e)
            bibleDb = null
        }
    }

    fun getBooks(): List<MyBibleBook> {
        val db = bibleDb ?: return emptyList()
        val books = mutableListOf<MyBibleBook>()
        try {
            // Only book ids come from the module; names always come from getDefaultBookName.
            db.rawQuery("SELECT DISTINCT Book FROM Bible ORDER BY Book ASC", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val id = cursor.getInt(0)
                    books.add(MyBibleBook(id, getDefaultBookName(id)))
                }
            }
        } catch (e: Exception) { Log.e("MyBibleManager", "Erro ao listar livros", e) }
        // Query errors are only logged, so callers get an empty list and cannot tell it apart from
        // an empty module.
        return books
    }

    fun getVerses(bookId: Int, chapter: Int): List<MyBibleVerse> {
        val db = bibleDb ?: return emptyList()
        val verses = mutableListOf<MyBibleVerse>()
        try {
            db.rawQuery("SELECT Verse, Scripture FROM Bible WHERE Book = ? AND Chapter = ? ORDER BY Verse ASC", 
                arrayOf(bookId.toString(), chapter.toString())).use { cursor ->
                while (cursor.moveToNext()) {
                    // A null Scripture cell becomes an empty string, so a verse row is never
                    // dropped.
                    verses.add(MyBibleVerse(cursor.getInt(0), cursor.getString(1) ?: ""))
                }
            }
        } catch (e: Exception) { Log.e("MyBibleManager", "Erro ao buscar versículos de $bookId $chapter", e) }
        return verses
    }

    fun getChapterCount(bookId: Int): Int {
        val db = bibleDb ?: return 0
        return try {
            // Returns the highest chapter number, not the count of distinct chapters. Any query
            // error yields 0.
            db.rawQuery("SELECT MAX(Chapter) FROM Bible WHERE Book = ?", arrayOf(bookId.toString())).use {
                if (it.moveToFirst()) it.getInt(0) else 0
            }
        } catch (e: Exception) { 0 }
    }

    /**
     * Any "<W" counts, whatever follows it.
     */
    fun hasStrongTags(text: String): Boolean = text.contains("<S>") || text.contains("<W")

    private fun getCleanFileName(fileName: String): String {
        // Keeps the text after the last "/", so "dir/X.bbl.mybible" gives "X.bbl.mybible". A name
        // without "/" is returned unchanged.
        return fileName.split("/").last()
    }

    /**
     * Works the same way as openBible: it closes the previous dictionary first and leaves dictDb
     * null if the open fails.
     */
    fun ensureDictOpen(fileName: String) {
        if (fileName.isBlank()) return
        val cleanFileName = getCleanFileName(fileName)
        if (cleanFileName == currentDictFile && dictDb?.isOpen == true) return
        dictDb?.close()
        Log.d("MyBibleManager", "Abrindo dicionário: $cleanFileName")
        try {
            dictDb = getDatabase(context, cleanFileName)
            currentDictFile = cleanFileName
        } catch (e: Exception) {
            Log.e("MyBibleManager", "Erro ao abrir dicionário $cleanFileName", e)
            dictDb = null
        }
    }

    fun listAvailableDictionaries(): List<BibleVersion> {
        val disabled = SettingsManager(context).disabledModules
        val modManager = ModuleManager(context)
        return modManager.catalog.value.filter { 
            it.type == "dictionary" && it.fileName !in disabled && modManager.isDownloaded(it) 
        }.map { 
            // Unlike the Bible list, dictionary ids keep any "ext_" prefix.
            BibleVersion(it.id, it.fileName, it.isAsset, it.description.takeIf { d -> d.isNotEmpty() } ?: it.name, it.name, it.description) 
        }.distinctBy { it.id }.sortedBy { it.abbreviation }
    }

    /**
     * Returns the text stored for the cleaned word, or null when no dictionary can be opened,
     * nothing matches, or a query fails. For example, "<S>123</S>" is looked up as "123".
     */
    fun getDefinition(word: String): String? {
        // Limpa o input removendo as marcas <S> e </S> e os caracteres < e >
        val cleanWord = word.replace(Regex("</?S>|[<>]"), "").trim()
        
        // Garante que o dicionário foi aberto. Fallback para um dicionário Strong OU o primeiro disponível.
        if (dictDb == null) {
            val dicts = listAvailableDictionaries()
            // The fallback is only picked when no dictionary is open. The list is sorted by
            // abbreviation, so "first" follows that order. With no dictionaries at all, db stays
            // null and null is returned.
            val fallback = dicts.find { it.fileName.contains("strong", ignoreCase = true) } ?: dicts.firstOrNull()
            
            if (fallback != null) {
                ensureDictOpen(fallback.fileName)
            }
        }
        
        val db = dictDb ?: return null

        return try {
            // Busca dinâmica para descobrir as colunas possíveis na tabela dictionary
            val columns = mutableListOf<String>()
            // Column 1 of table_info holds the column name. A missing table yields no rows, so
            // both columns below fall back to their defaults and the lookup then fails inside the
            // try.
            db.rawQuery("PRAGMA table_info(dictionary)", null).use { c ->
                while (c.moveToNext()) {
                    columns.add(c.getString(1).lowercase())
                }
            }
            
            // Identifica a coluna de chave (topic ou word) e a de valor (definition, data ou content)
            val keyColumn: String = when {
                // Key columns are preferred in this order: word, topic, name, id. A table with
                // both "topic" and "word" is keyed on "word".
                columns.contains("word") -> "word"
                columns.contains("topic") -> "topic"
                columns.contains("name") -> "name"
                columns.contains("id") -> "id"
                else -> "topic"
            }
            // For example, a table with columns [word, body] has no known value column, so the
            // first non-key column, "body", is used.
            val valueColumn: String = when {
                columns.contains("data") -> "data"
                columns.contains("definition") -> "definition"
                columns.contains("content") -> "content"
                columns.contains("text") -> "text"
                columns.contains("meaning") -> "meaning"
                // Fallback: pega a coluna que NÃO for a chave como valor
                columns.size >= 2 -> columns.firstOrNull { it != keyColumn } ?: "definition"
                else -> "definition"
            }
            
            Log.d("MyBibleManager", "Buscando 'word=$cleanWord' (original=$word) com chave='$keyColumn' e valor='$valueColumn'")
            
            // The interpolated names come only from the table's own schema or the fixed defaults,
            // while the word is bound as a parameter. The match is exact, and only the first
            // matching row is read.
            db.rawQuery("SELECT $valueColumn FROM dictionary WHERE $keyColumn = ?", arrayOf(cleanWord)).use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getString(0)
                } else {
                    Log.d("MyBibleManager", "Definição não encontrada para $cleanWord")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e("MyBibleManager", "Erro ao buscar definição de $cleanWord (original=$word)", e)
            null
        }
    }

    /**
     * Opens its own connection through getDatabase on each call, which may copy an asset into the
     * cache. It returns the first row of a Details table as column-to-text pairs, or an empty map
     * when the table is missing or a read fails.
     */
    fun getMetadata(fileName: String): Map<String, String> {
        val metadata = mutableMapOf<String, String>()
        var db: SQLiteDatabase? = null
        try {
            // Localiza o arquivo nos módulos externos ou no cache
            db = getDatabase(context, fileName)
            
            // Both spellings of the table name are accepted. The second query reads back the exact
            // name to use in the SELECT.
            val hasDetails = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND (name='Details' OR name='details')", null).use { it.moveToFirst() }
            if (hasDetails) {
                val tableName = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND (name='Details' OR name='details')", null).use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(0) else "Details"
                }
                
                // Only the first row is read. Null cells are stored as empty strings.
                db.rawQuery("SELECT * FROM $tableName LIMIT 1", null).use { cursor ->
                    if (cursor.moveToFirst()) {
                        for (i in 0 until cursor.columnCount) {
                            metadata[cursor.getColumnName(i)] = cursor.getString(i) ?: ""
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("MyBibleManager", "Erro ao ler metadados de $fileName", e)
        } finally {
            // This connection is separate from bibleDb and dictDb, so it is always closed here.
            db?.close()
        }
        return metadata
    }

    /**
     * The current file names are kept, but with both connections null, the next openBible or
     * ensureDictOpen opens its file again.
     */
    fun close() {
        bibleDb?.close()
        dictDb?.close()
        bibleDb = null
        dictDb = null
    }
}
