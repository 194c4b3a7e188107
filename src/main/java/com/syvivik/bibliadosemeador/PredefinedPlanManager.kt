package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Lê planos de leitura pré-definidos de arquivos SQLite (formato MyBible)
 * localizados em assets/modules/plans/. Cada arquivo é copiado para o cache
 * e aberto somente para leitura.
 *
 * Tabelas lidas:
 *
 *   TABLE info (
 *       name,
 *       value
 *   )
 *   // linha usada: name='description'
 *
 *   TABLE reading_plan (
 *       day,          -- dia do plano
 *       item,         -- ordem dentro do dia
 *       book_number,  -- número MyBible do livro
 *       start_chapter,
 *       start_verse,
 *       end_chapter,
 *       end_verse
 *   )
 *
 * O nome do plano vem de info.description. Se a linha não existir, usa o nome
 * do arquivo; se a consulta falhar, usa o nome do arquivo sem a extensão.
 */
class PredefinedPlanManager(private val context: Context) {

    companion object {
        private const val TAG = "PredefinedPlanManager"
        private const val PLANS_ASSET_FOLDER = "modules/plans"
        private const val PLANS_CACHE_FOLDER = "plans"
    }

    /**
     * Lista todos os planos pré-definidos disponíveis em assets/modules/plans/.
     * Retorna metadados leves (nome + total de dias). Use [readPlanDays]
     * para conteúdo completo quando o usuário selecionar um plano.
     */
    fun listAvailablePlans(): List<PredefinedPlanInfo> {
        val result = mutableListOf<PredefinedPlanInfo>()
        try {
            val fileNames = context.assets.list(PLANS_ASSET_FOLDER)
                ?: return emptyList()
            for (fileName in fileNames) {
                // Matching ignores case, so "Plano.SQLITE" is accepted too. Files with any other
                // extension are skipped.
                val isDatabase = fileName.lowercase().endsWith(".sqlite3") ||
                        fileName.lowercase().endsWith(".sqlite") ||
                        fileName.lowercase().endsWith(".mybible")
                if (!isDatabase) continue

                val cached = getCachedPlanFile(fileName)
                // A plan whose file cannot be copied or opened is skipped, and the listing goes on
                // with the rest.
                val db = openPlanDatabase(fileName, cached) ?: continue
                try {
                    val friendlyName = readPlanName(db, fileName)
                    val totalDays = readTotalDays(db)
                    // Plans whose highest day is zero or less are left out of the list.
                    if (totalDays > 0) {
                        result.add(
                            PredefinedPlanInfo(
                                fileName = fileName,
                                name = friendlyName,
                                totalDays = totalDays
                            )
                        )
                    }
                } finally {
                    db.close()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao listar planos: ${e.message}")
        }
        return result
    }

    /**
     * Lê o conteúdo completo do plano identificado por [fileName].
     * Operação potencialmente custosa (varre todas as linhas de reading_plan);
     * chame fora da thread principal.
     */
    fun readPlanDays(fileName: String): List<PlanDay> {
        val cached = getCachedPlanFile(fileName)
        val db = openPlanDatabase(fileName, cached) ?: return emptyList()
        return try {
            // The database is closed even when reading throws.
            readDaysFromDatabase(db)
        } finally {
            db.close()
        }
    }

    /**
     * Lê as leituras de UM ÚNICO dia do plano. Retorna null se o banco do plano
     * não puder ser aberto; um dia inexistente resulta em um [PlanDay] sem leituras.
     */
    fun readDay(fileName: String, day: Int): PlanDay? {
        val cached = getCachedPlanFile(fileName)
        val db = openPlanDatabase(fileName, cached) ?: return null
        return try {
            val readings = mutableListOf<PlanReading>()
            val cursor = db.rawQuery(
                """SELECT book_number, start_chapter, start_verse, end_chapter, end_verse
                   FROM reading_plan WHERE day = ? ORDER BY item ASC""",
                arrayOf(day.toString())
            )
            cursor.use {
                while (it.moveToNext()) {
                    val myBibleBookNumber = it.getInt(0)
                    // Readings whose book number has no mapping are dropped, so a day may come
                    // back with fewer readings than it has rows.
                    val protestantBookIndex = BibleBookMapping.myBibleToProtestant[myBibleBookNumber]
                    if (protestantBookIndex == null) {
                        Log.w(TAG, "book_number MyBible desconhecido: $myBibleBookNumber")
                        continue
                    }
                    readings.add(
                        PlanReading(
                            bookId = protestantBookIndex,
                            startChapter = it.getInt(1).coerceAtLeast(1),
                            endChapter = it.getInt(3).coerceAtLeast(1),
                            startVerse = it.getInt(2).coerceAtLeast(1),
                            endVerse = it.getInt(4)
                        )
                    )
                }
            }
            // A day with no rows still yields a PlanDay, with an empty reading list.
            PlanDay(day = day, readings = readings)
        } finally {
            db.close()
        }
    }

    // ── Helpers de cache / abertura de banco ──────────────────────────────────

    private fun getCachedPlanFile(assetFileName: String): File {
        // The folder is created on first use so the copy below has somewhere to go.
        val dir = File(context.cacheDir, PLANS_CACHE_FOLDER).apply { if (!exists()) mkdirs() }
        // The cache file keeps the asset's name, so each asset maps to exactly one cached file.
        return File(dir, assetFileName)
    }

    private fun openPlanDatabase(assetFileName: String, cachedFile: File): SQLiteDatabase? {
        return try {
            // A file already in the cache is reused as it is. The asset is copied only when no
            // cached file exists, under another name renamed when complete.
            if (!cachedFile.exists()) {
                Log.d(TAG, "Copiando plano '$assetFileName' para cache...")
                val partFile = File(cachedFile.path + ".part")
                context.assets.open("$PLANS_ASSET_FOLDER/$assetFileName").use { input ->
                    FileOutputStream(partFile).use { output -> input.copyTo(output) }
                }
                partFile.renameTo(cachedFile)
                Log.d(TAG, "Plano '$assetFileName' copiado com sucesso.")
            }
            SQLiteDatabase.openDatabase(
                cachedFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY
            )
        } catch (e: Exception) {
            Log.e(TAG, "Não foi possível abrir o banco do plano '$assetFileName': ${e.message}")
            null
        }
    }

    // ── Helpers de leitura ────────────────────────────────────────────────────

    private fun readPlanName(db: SQLiteDatabase, fallbackFileName: String): String {
        return try {
            val cursor = db.rawQuery(
                "SELECT value FROM info WHERE name = 'description' LIMIT 1", null
            )
            cursor.use {
                // A NULL value falls back to the full file name, extension included.
                if (it.moveToFirst()) it.getString(0) ?: fallbackFileName
                else fallbackFileName
            }
        } catch (e: Exception) {
            // Tabela 'info' pode não existir — usa nome do arquivo sem extensão
            fallbackFileName.substringBefore(".")
        }
    }

    private fun readTotalDays(db: SQLiteDatabase): Int {
        return try {
            val cursor = db.rawQuery("SELECT MAX(day) FROM reading_plan", null)
            cursor.use {
                // This is the highest day number, not a count of days. Days 1, 2 and 5 give 5.
                if (it.moveToFirst()) it.getInt(0) else 0
            }
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao ler total de dias: ${e.message}")
            0
        }
    }

    private fun readDaysFromDatabase(db: SQLiteDatabase): List<PlanDay> {
        val daysMap = mutableMapOf<Int, MutableList<PlanReading>>()
        try {
            val cursor = db.rawQuery(
                """SELECT day, book_number, start_chapter, start_verse, end_chapter, end_verse
                   FROM reading_plan ORDER BY day ASC, item ASC""",
                null
            )
            cursor.use {
                while (it.moveToNext()) {
                    val day = it.getInt(0)
                    val myBibleBookNumber = it.getInt(1)
                    val protestantBookIndex = BibleBookMapping.myBibleToProtestant[myBibleBookNumber]
                    if (protestantBookIndex == null) {
                        Log.w(TAG, "book_number MyBible desconhecido: $myBibleBookNumber (dia $day)")
                        continue
                    }
                    val reading = PlanReading(
                        bookId = protestantBookIndex,
                        startChapter = it.getInt(2).coerceAtLeast(1),
                        endChapter = it.getInt(4).coerceAtLeast(1),
                        startVerse = it.getInt(3).coerceAtLeast(1),
                        endVerse = it.getInt(5)
                    )
                    // Rows arrive sorted by day and then item, so each day's list keeps item
                    // order.
                    daysMap.getOrPut(day) { mutableListOf() }.add(reading)
                }
            }
        } catch (e: Exception) {
            // On error, the days read before the failure are still returned.
            Log.e(TAG, "Erro ao ler dias do plano: ${e.message}")
        }

        // Days with no mapped reading do not appear. The result is in ascending day order.
        return daysMap.entries
            .sortedBy { it.key }
            .map { PlanDay(it.key, it.value) }
    }
}
