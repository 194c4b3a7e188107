/*
 * Keeps one SQLite dictionary database open at a time and answers browse, search and definition
 * queries against its dictionary and details tables. open must run first; every query method reads
 * the shared db field and returns an empty list, zero, null or an empty map when nothing is open
 * or the query throws. listAvailableDictionaries does not use the open database: it scans the
 * asset folder and the external folders, takes metadata from each external file and from the
 * module catalog, and returns the entries sorted by title.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File

class DictionaryManager(private val context: Context) {
    /**
     * Set together with currentFile by open and cleared together by close, so currentFile names
     * the file this handle belongs to.
     */
    private var db: SQLiteDatabase? = null
    private var currentFile: String? = null

    fun open(fileName: String) {
        // Only the last path segment is kept, so "dictionaries/x.dct" and "x.dct" count as the
        // same file, and either call does nothing while x.dct is already open.
        val name = fileName.split("/").last()
        if (currentFile == name && db != null && db!!.isOpen) return
        close()
        // If getDatabase throws, db is reset to null and currentFile stays null from close, so
        // later queries return empty results.
        try { db = MyBibleManager.getDatabase(context, name); currentFile = name
            Log.d("DictionaryManager", "Dicionário aberto: $name")
        } catch (e: Exception) { Log.e("DictionaryManager", "Erro ao abrir dicionário $name", e); db = null }
    }

    /**
     * Calling close when nothing is open only resets the two fields.
     */
    fun close() { db?.close(); db = null; currentFile = null }

    /**
     * Lista os dicionários disponíveis. Combina:
     * - Pasta dictionaries/ externa (Semeador + MySWORD)
     * - Assets em modules/dictionaries
     *
     * Metadados vêm do próprio banco, com o catálogo de módulos como alternativa.
     */
    fun listAvailableDictionaries(): List<DictionaryInfo> {
        val moduleManager = ModuleManager(context)
        val externalRoots = listOf(ModuleManager.SEMEADOR_ROOT, ModuleManager.MYSWORD_ROOT)
        val dirNames = listOf("dictionaries")

        // 1. Coletar arquivos de todas as fontes
        val fileNamesFound = mutableMapOf<String, File>()
        val assetNames = mutableListOf<String>()

        // 1a. Assets (apenas nomes — não precisa abrir o banco)
        try {
            val amgr = context.assets
            for (sub in listOf("modules/dictionaries")) {
                // A null listing skips that folder.
                val files = amgr.list(sub) ?: continue
                for (f in files) {
                    val lower = f.lowercase()
                    // ".dct.mybible" needs its own check because it does not end with ".dct".
                    if (lower.endsWith(".dct.mybible") || lower.endsWith(".dct") || lower.endsWith(".sqlite3")) {
                        assetNames.add(f)
                    }
                }
            }
        } catch (_: Exception) {}

        // 1b. Pastas externas (Semeador + MySWORD)
        for (root in externalRoots) {
            for (dirName in dirNames) {
                val dir = File(root, dirName)
                if (dir.exists() && dir.isDirectory) {
                    dir.listFiles()?.forEach { file ->
                        val lower = file.name.lowercase()
                        if (file.isFile && (lower.endsWith(".dct.mybible") || lower.endsWith(".dct") || lower.endsWith(".sqlite3"))) {
                            // The first root wins: a name found under SEMEADOR_ROOT is kept even
                            // if MYSWORD_ROOT holds the same name, because SEMEADOR_ROOT is listed
                            // first.
                            if (!fileNamesFound.containsKey(file.name)) fileNamesFound[file.name] = file
                        }
                    }
                }
            }
        }

        // 2. Montar lista de DictionaryInfo com metadados do catálogo + banco real
        val registry = moduleManager.catalog.value.filter { it.type == "dictionary" }
        val result = mutableListOf<DictionaryInfo>()

        for ((fileName, file) in fileNamesFound) {
            // Nome do banco → priorizar metadados reais
            val regEntry = registry.find { it.fileName == fileName }
            val dbMeta = moduleManager.getMetadata(file)

            // Fallback order is the capitalised key in the file, the lowercase key, the catalog
            // name, then the file name up to its first dot, so "strong.dct.mybible" with no
            // metadata gives "strong".
            val title = dbMeta["Title"] ?: dbMeta["title"] ?: regEntry?.name ?: fileName.split(".").first()
            val abbr = dbMeta["Abbreviation"] ?: dbMeta["abbreviation"] ?: regEntry?.abbreviation ?: title
            val desc = dbMeta["Description"] ?: dbMeta["description"] ?: ""

            result.add(DictionaryInfo(fileName, title, abbr, desc))
        }

        // 2b. Adicionar dicionários dos assets que não foram encontrados nas pastas externas
        for (assetName in assetNames) {
            // Asset files are added only when no external file has the same name, and their
            // metadata comes only from the catalog because the asset database is not opened.
            if (!fileNamesFound.containsKey(assetName)) {
                val regEntry = registry.find { it.fileName == assetName }
                val title = regEntry?.name ?: assetName.split(".").first()
                val abbr = regEntry?.abbreviation ?: title
                val desc = regEntry?.description ?: ""
                result.add(DictionaryInfo(assetName, title, abbr, desc))
            }
        }

        // distinctBy keeps the first entry for each file name; sortedBy uses plain String
        // ordering, so uppercase titles sort before lowercase ones.
        return result.distinctBy { it.fileName }.sortedBy { it.title }
    }

    fun getAvailableLetters(): List<Char> {
        val db = this.db ?: return emptyList()
        val letters = mutableSetOf<Char>()
        try {
            // isLetter drops digits and punctuation, and the set removes repeats before the result
            // is sorted again by character code.
            db.rawQuery("SELECT DISTINCT upper(substr(word, 1, 1)) FROM dictionary ORDER BY 1 ASC", null).use { cursor ->
                while (cursor.moveToNext()) { cursor.getString(0)?.firstOrNull()?.let { if (it.isLetter()) letters.add(it) } }
            }
        } catch (e: Exception) { Log.e("DictionaryManager", "Erro ao obter letras", e); return emptyList() }
        return letters.sorted()
    }

    fun getWordsByLetter(letter: Char, limit: Int = 40, offset: Int = 0): List<DictionaryEntry> {
        val db = this.db ?: return emptyList()
        try {
            // Paging counts rows, so limit 40 with offset 40 returns words 41 to 80 for that
            // letter; a null word becomes an empty entry.
            db.rawQuery("SELECT word FROM dictionary WHERE upper(substr(word, 1, 1)) = ? ORDER BY word COLLATE NOCASE ASC LIMIT ? OFFSET ?", arrayOf(letter.uppercaseChar().toString(), limit.toString(), offset.toString())).use { cursor ->
                val entries = mutableListOf<DictionaryEntry>()
                while (cursor.moveToNext()) entries.add(DictionaryEntry(cursor.getString(0) ?: ""))
                return entries
            }
        } catch (e: Exception) { Log.e("DictionaryManager", "Erro ao buscar palavras da letra $letter", e); return emptyList() }
    }

    fun countWordsByLetter(letter: Char): Int {
        val db = this.db ?: return 0
        try {
            // Uses the same first-letter filter as getWordsByLetter, so this count gives the total
            // number of words that paging can reach.
            db.rawQuery("SELECT COUNT(*) FROM dictionary WHERE upper(substr(word, 1, 1)) = ?", arrayOf(letter.uppercaseChar().toString())).use { return if (it.moveToFirst()) it.getInt(0) else 0 }
        } catch (_: Exception) { return 0 }
    }

    fun searchWords(query: String, limit: Int = 50): List<DictionaryEntry> {
        if (query.isBlank()) return emptyList()
        val db = this.db ?: return emptyList()
        try {
            // The query is wrapped in % for a substring match, so any % or _ it contains also acts
            // as a LIKE wildcard.
            db.rawQuery("SELECT word FROM dictionary WHERE word LIKE ? ORDER BY word COLLATE NOCASE ASC LIMIT ?", arrayOf("%$query%", limit.toString())).use { cursor ->
                val entries = mutableListOf<DictionaryEntry>()
                while (cursor.moveToNext()) entries.add(DictionaryEntry(cursor.getString(0) ?: ""))
                return entries
            }
        } catch (e: Exception) { Log.e("DictionaryManager", "Erro ao buscar '$query'", e); return emptyList() }
    }

    fun getDefinition(word: String): String? {
        val db = this.db ?: return null
        try {
            // Matches the whole word ignoring case; if several rows match, only the first row's
            // data is returned.
            db.rawQuery("SELECT data FROM dictionary WHERE word = ? COLLATE NOCASE", arrayOf(word)).use { return if (it.moveToFirst()) it.getString(0) else null }
        } catch (e: Exception) { Log.e("DictionaryManager", "Erro ao buscar definição de '$word'", e); return null }
    }

    fun getCurrentDictionaryDetails(): Map<String, String> {
        val db = this.db ?: return emptyMap()
        try {
            // Only the first details row is read; null columns become empty strings, and a table
            // or column that is missing throws and yields an empty map.
            db.rawQuery("SELECT title, abbreviation, description, author FROM details LIMIT 1", null).use { return if (it.moveToFirst()) mapOf("title" to (it.getString(0) ?: ""), "abbreviation" to (it.getString(1) ?: ""), "description" to (it.getString(2) ?: ""), "author" to (it.getString(3) ?: "")) else emptyMap() }
        } catch (_: Exception) { return emptyMap() }
    }
}
