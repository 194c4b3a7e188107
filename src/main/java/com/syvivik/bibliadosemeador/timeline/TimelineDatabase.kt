/*
 * Keeps one shared, read-only SQLite handle to a timeline database that is copied from the app's
 * bundled assets into its database directory. getDatabase returns the cached handle while it is
 * open. Otherwise, under a lock, it recopies the asset when the file is missing or the version
 * saved in shared preferences is below DATABASE_VERSION, opens the file, and recopies once more if
 * a required table is absent. close drops the handle, so the next getDatabase call opens a new
 * one.
 */
package com.syvivik.bibliadosemeador.timeline

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import kotlin.io.copyTo
import kotlin.io.use

object TimelineDatabase {

    private const val DATABASE_NAME = "bible-timeline.sqlite"
    private const val ASSET_PATH = "modules/timeline/bible-timeline.sqlite"
    
    // INCREMENTE este valor sempre que atualizar o banco de dados!
    // Isso forçará a substituição do banco antigo
    private const val DATABASE_VERSION = 6

    /**
     * Volatile so the unlocked fast-path read in getDatabase sees a handle that another thread
     * stored inside the synchronized block.
     */
    @Volatile
    private var database: SQLiteDatabase? = null

    fun getDatabase(context: Context): SQLiteDatabase {
        // Se já existe uma instância, retornar
        database?.let { if (it.isOpen) return it }

        // Only one thread at a time checks, copies and opens the file. The second isOpen check
        // stops a thread that waited on the lock from copying over a file another thread has just
        // opened.
        return synchronized(this) {
            // Double-check locking
            database?.let { if (it.isOpen) return it }

            val dbFile = context.getDatabasePath(DATABASE_NAME)
            val prefs = context.getSharedPreferences("timeline_prefs", Context.MODE_PRIVATE)
            // This defaults to 0 when nothing has been saved, so a first run always copies.
            val currentVersion = prefs.getInt("db_version", 0)

            // Verificar se precisa copiar/atualizar o banco
            val needsUpdate = !dbFile.exists() || currentVersion < DATABASE_VERSION

            // For example, a saved version of 5 against a DATABASE_VERSION of 6 overwrites an
            // existing file and then saves 6. If the copy throws, the version is not saved, so the
            // next call retries.
            if (needsUpdate) {
                Log.d("TimelineDatabase", "Atualizando banco de dados para versão $DATABASE_VERSION (anterior: $currentVersion)")
                
                // Criar diretório se não existir
                dbFile.parentFile?.mkdirs()

                // Copiar banco dos assets (sobrescreve o antigo)
                copyDatabaseFromAssets(context, dbFile)
                
                // Salvar nova versão
                prefs.edit().putInt("db_version", DATABASE_VERSION).apply()
            }

            // Abrir banco
            val db = SQLiteDatabase.openDatabase(
                dbFile.absolutePath,
                null,
                SQLiteDatabase.OPEN_READONLY
            )
            
            // Verificar se o banco tem as tabelas corretas
            if (!hasCorrectSchema(db)) {
                Log.w("TimelineDatabase", "Schema inválido detectado! Forçando recópia do banco de dados.")
                // The handle is closed before the file under it is overwritten.
                db.close()
                
                // Forçar recópia
                copyDatabaseFromAssets(context, dbFile)
                prefs.edit().putInt("db_version", DATABASE_VERSION).apply()
                
                // Reabrir
                return SQLiteDatabase.openDatabase(
                    dbFile.absolutePath,
                    null,
                    SQLiteDatabase.OPEN_READONLY
                ).also { 
                    // The recopied database is cached without checking its schema again.
                    database = it
                }
            }
            
            database = db
            db
        }
    }

    /**
     * Verifica se o banco tem o schema correto
     */
    private fun hasCorrectSchema(db: SQLiteDatabase): Boolean {
        // Returns true only when the query yields a row. Any exception counts as a wrong schema,
        // which makes getDatabase recopy the file.
        return try {
            // Verificar se a tabela chapter_event_map existe
            val cursor = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name='chapter_event_map'",
                null
            )
            cursor.use { it.moveToFirst() }
        } catch (e: Exception) {
            Log.e("TimelineDatabase", "Erro ao verificar schema", e)
            false
        }
    }

    /**
     * Overwrites dbFile with the asset's bytes. Errors are logged and rethrown, so getDatabase
     * fails instead of saving the new version.
     */
    private fun copyDatabaseFromAssets(context: Context, dbFile: File) {
        try {
            Log.d("TimelineDatabase", "Copiando banco de dados da timeline dos assets...")
            context.assets.open(ASSET_PATH).use { input ->
                FileOutputStream(dbFile).use { output ->
                    input.copyTo(output)
                }
            }
            Log.d("TimelineDatabase", "Banco de dados copiado com sucesso!")
        } catch (e: Exception) {
            Log.e("TimelineDatabase", "Erro ao copiar banco de dados da timeline", e)
            throw e
        }
    }

    /**
     * Closes and clears the cached handle, so the next getDatabase call runs the version check
     * again.
     */
    fun close() {
        database?.close()
        database = null
    }
}
