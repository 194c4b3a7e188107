/*
 * Keeps the local note, category and series tables in step with the screen and pushes changes to
 * the cloud. Each changing method starts a coroutine in viewModelScope, writes a row through its
 * DAO with isSynced set to false, and then calls the push helper for that table. The push helper
 * runs only while a Supabase session exists. Deletes go through the DAOs' soft-delete calls. Full
 * sync is left to syncWithCloud.
 */
package com.syvivik.bibliadosemeador

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.github.jan.supabase.auth.auth
import java.util.UUID
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class NoteViewModel(application: Application) : AndroidViewModel(application) {

    private val db = NoteDatabase.getDatabase(application)
    private val dao = db.noteDao()
    private val categoryDao = db.categoryDao()
    private val seriesDao = db.seriesDao()
    private val syncRepository = SyncRepository(db)

    /**
     * Starts as null until the DAO's first emission, so null means not yet loaded while an empty
     * list means no rows. WhileSubscribed(5000) keeps the query running for five seconds after the
     * last collector leaves, so a short gap such as a screen rotation does not restart it.
     */
    val notes: StateFlow<List<Note>?> = dao.getAllNotes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val categories: StateFlow<List<Category>?> = categoryDao.getAllCategories()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val allSeries: StateFlow<List<Series>?> = seriesDao.getAllSeries()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Returns null when nobody is signed in. The same value stamps row ownership and decides
     * whether any push is attempted.
     */
    private fun currentUserId(): String? = supabase.auth.currentSessionOrNull()?.user?.id

    fun addNote(
        title: String,
        content: String,
        baseText: String? = null,
        preachedAt: Long? = null,
        observation: String? = null,
        categoryId: String? = null,
        seriesId: String? = null,
        extraTabs: String = "[]",
        fixedId: String? = null
    ) {
        viewModelScope.launch {
            val now = System.currentTimeMillis()
            // A caller-supplied fixedId is used as is. Otherwise a random UUID becomes the key.
            // createdAt and updatedAt share one timestamp, so a new note starts with the two
            // equal.
            val note = Note(
                id = fixedId ?: java.util.UUID.randomUUID().toString(),
                userId = currentUserId(),
                title = title,
                content = content,
                baseText = baseText,
                idCategory = categoryId,
                idSeries = seriesId,
                preachedAt = preachedAt,
                notes = observation,
                extraTabs = extraTabs,
                createdAt = now,
                updatedAt = now,
                isSynced = false
            )
            dao.insertNote(note)
            // Runs after insertNote has returned in the same coroutine, so the local write is
            // finished before the push starts.
            trySyncSermons()
        }
    }

    fun updateNote(
        id: String,
        title: String,
        content: String,
        baseText: String? = null,
        preachedAt: Long? = null,
        observation: String? = null,
        categoryId: String? = null,
        seriesId: String? = null,
        extraTabs: String? = null
    ) {
        viewModelScope.launch {
            // Searches the cached flow value, not the database. If the flow is still null or has
            // no such id, nothing is written.
            val existing = notes.value?.find { it.id == id }
            if (existing != null) {
                // An existing owner is kept; the current user fills it only when the note was
                // saved while signed out. Every nullable argument except extraTabs overwrites the
                // stored value, so omitting baseText clears it, while a null extraTabs keeps the
                // stored tabs.
                val updated = existing.copy(
                    userId = existing.userId ?: currentUserId(),
                    title = title,
                    content = content,
                    baseText = baseText,
                    idCategory = categoryId,
                    idSeries = seriesId,
                    preachedAt = preachedAt,
                    notes = observation,
                    extraTabs = extraTabs ?: existing.extraTabs,
                    updatedAt = System.currentTimeMillis(),
                    isSynced = false
                )
                dao.insertNote(updated)
                trySyncSermons()
            }
        }
    }

    fun deleteNote(note: Note) {
        viewModelScope.launch {
            dao.softDeleteNote(note.id)
            trySyncSermons()
        }
    }

    fun updateNoteCategoryAndSeries(note: Note, categoryId: String?, seriesId: String?) {
        viewModelScope.launch {
            // All fields other than the category, series and sync ones come from the caller's Note
            // object, not from the stored row.
            dao.insertNote(note.copy(
                idCategory = categoryId,
                idSeries = seriesId,
                updatedAt = System.currentTimeMillis(),
                isSynced = false
            ))
            trySyncSermons()
        }
    }

    // ── Extra tabs helpers ──────────────────────────────────────────────────
    fun parseTabs(json: String): List<SermonTab> = try {
        // Any decode error, such as malformed JSON, gives an empty list instead of throwing. The
        // default "[]" also decodes to an empty list.
        Json.decodeFromString<List<SermonTab>>(json)
    } catch (e: Exception) { emptyList() }

    fun updateNoteWithTabs(noteId: String, tabs: List<SermonTab>, mainContent: String? = null) {
        viewModelScope.launch {
            // Returns quietly when the note is not in the cached list. A null mainContent keeps
            // the current content, while the tabs are always replaced by the newly encoded list.
            val existing = notes.value?.find { it.id == noteId } ?: return@launch
            dao.insertNote(existing.copy(
                content = mainContent ?: existing.content,
                extraTabs = Json.encodeToString(tabs),
                updatedAt = System.currentTimeMillis(),
                isSynced = false
            ))
            trySyncSermons()
        }
    }

    // ── Categorías ────────────────────────────────────────────────────────────

    fun addCategory(name: String, description: String? = null) {
        viewModelScope.launch {
            categoryDao.insertCategory(Category(
                id = UUID.randomUUID().toString(),
                userId = currentUserId(),
                name = name,
                description = description,
                isSynced = false
            ))
            trySyncCategories()
        }
    }

    fun updateCategory(category: Category) {
        viewModelScope.launch {
            // Fills in the owner only when the category has none, and refreshes updatedAt so the
            // edit counts as newer.
            categoryDao.insertCategory(category.copy(
                userId = category.userId ?: currentUserId(),
                updatedAt = System.currentTimeMillis(),
                isSynced = false
            ))
            trySyncCategories()
        }
    }

    fun deleteCategory(category: Category) {
        viewModelScope.launch {
            // Only the category row is marked deleted here; notes that reference its id are not
            // changed by this call.
            categoryDao.softDeleteCategory(category.id)
            trySyncCategories()
        }
    }

    // ── Series ────────────────────────────────────────────────────────────────

    fun addSeries(name: String, description: String? = null) {
        viewModelScope.launch {
            seriesDao.insertSeries(Series(
                id = UUID.randomUUID().toString(),
                userId = currentUserId(),
                name = name,
                description = description,
                isSynced = false
            ))
            trySyncSeries()
        }
    }

    fun updateSeries(series: Series) {
        viewModelScope.launch {
            seriesDao.insertSeries(series.copy(
                userId = series.userId ?: currentUserId(),
                updatedAt = System.currentTimeMillis(),
                isSynced = false
            ))
            trySyncSeries()
        }
    }

    fun deleteSeries(series: Series) {
        viewModelScope.launch {
            // Only the series row is marked deleted; notes that still point at it are left as they
            // are.
            seriesDao.softDeleteSeries(series.id)
            trySyncSeries()
        }
    }

    // ── Sync ──────────────────────────────────────────────────────────────────

    fun syncWithCloud(onFinish: () -> Unit = {}) {
        viewModelScope.launch {
            try {
                syncRepository.syncAll()
            } finally {
                onFinish()
            }
        }
    }

    private fun trySyncSermons() {
        // The session is checked before launching, so signed-out edits stay local only. The push
        // runs in its own coroutine, and any exception it throws is ignored.
        if (currentUserId() == null) return
        viewModelScope.launch {
            try { syncRepository.pushSermons() } catch (_: Exception) {}
        }
    }

    private fun trySyncCategories() {
        // Uses the same pattern for categories: it skips the push when signed out and ignores push
        // failures.
        if (currentUserId() == null) return
        viewModelScope.launch {
            try { syncRepository.pushCategories() } catch (_: Exception) {}
        }
    }

    private fun trySyncSeries() {
        // Uses the same pattern for series: it skips the push when signed out and ignores push
        // failures.
        if (currentUserId() == null) return
        viewModelScope.launch {
            try { syncRepository.pushSeries() } catch (_: Exception) {}
        }
    }
}
