/*
 * Exposes the stored preacher resources as a lazily shared state and derives type counts, a sorted
 * tag list, a filtered and sorted view, and the current selection from it, combined with the
 * filter flows the setters write. The setters only replace flow values, and each combine
 * recomputes when any input changes. Saves, duplicates and deletes run on the IO dispatcher,
 * update the selected id, then start a sync. The isSyncing flag is set around every sync,
 * including the one started at construction.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.NoteDatabase
import com.syvivik.bibliadosemeador.PreacherResource
import com.syvivik.bibliadosemeador.PreacherResourceRepository
import com.syvivik.bibliadosemeador.SyncRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.UUID

class PreacherResourceViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = PreacherResourceRepository.getInstance(application)
    private val syncRepository = SyncRepository(NoteDatabase.getDatabase(application), application)

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    private val _selectedType = MutableStateFlow<String?>(null)
    val selectedType = _selectedType.asStateFlow()

    private val _selectedTag = MutableStateFlow<String?>(null)
    val selectedTag = _selectedTag.asStateFlow()

    private val _sortOrder = MutableStateFlow(ResourceSortOrder.DATE_DESC)
    val sortOrder = _sortOrder.asStateFlow()

    private val _selectedResourceId = MutableStateFlow<String?>(null)
    val selectedResourceId = _selectedResourceId.asStateFlow()

    private val _isSyncing = MutableStateFlow(false)
    val isSyncing = _isSyncing.asStateFlow()

    /**
     * Lazily starts collecting at the first subscriber and keeps going; until the repository
     * emits, the value is the empty list.
     */
    val allResources = repository.getAll(false)
        .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * For example, types A, A, B give {A=2, B=1}.
     */
    val typeCounts = allResources.map { resources ->
        resources.groupingBy { it.resource.type }.eachCount()
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyMap())

    val allTags = allResources.map { resources ->
        resources.flatMap { list ->
            try {
                // Tags are stored as a JSON array string; entries are trimmed and blank ones
                // dropped, and a resource whose tags fail to parse adds none (see the catch
                // below). The result is deduplicated and sorted case-sensitively.
                val array = JSONArray(list.resource.tags)
                (0 until array.length()).mapNotNull { index ->
                    array.optString(index).trim().takeIf { it.isNotEmpty() }
                }
            } catch (e: Exception) {
                emptyList()
            }
        }.distinct().sorted()
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Only the query is debounced, so typing refilters at most every 250 ms while type, tag and
     * sort changes apply at once.
     */
    val filteredResources = combine(
        allResources,
        _searchQuery.debounce(250),
        _selectedType,
        _selectedTag,
        _sortOrder
    ) { resources, query, type, tag, order ->
        resources
            .filter { type == null || it.resource.type == type }
            .filter { listItem ->
                tag == null || try {
                    // Tag matching ignores case; if the tag JSON fails to parse, the item is
                    // excluded whenever a tag filter is set.
                    val array = JSONArray(listItem.resource.tags)
                    (0 until array.length()).any { array.optString(it).equals(tag, ignoreCase = true) }
                } catch (e: Exception) {
                    false
                }
            }
            .filter { listItem ->
                val trimmed = query.trim()
                // A blank or whitespace-only query keeps every item. Otherwise it is matched
                // against the title, content, source, the raw tags JSON text, and each reference's
                // raw text or book name.
                trimmed.isEmpty() ||
                    listItem.resource.title.contains(trimmed, ignoreCase = true) ||
                    listItem.resource.content.contains(trimmed, ignoreCase = true) ||
                    listItem.resource.source?.contains(trimmed, ignoreCase = true) == true ||
                    listItem.resource.tags.contains(trimmed, ignoreCase = true) ||
                    listItem.references.any {
                        it.rawReference.contains(trimmed, ignoreCase = true) ||
                            it.bookName.contains(trimmed, ignoreCase = true)
                    }
            }
            .let { filtered ->
                when (order) {
                    // sortedBy and sortedByDescending are stable, so ties keep their filtered
                    // order.
                    ResourceSortOrder.DATE_DESC -> filtered.sortedByDescending { it.resource.updatedAt }
                    ResourceSortOrder.DATE_ASC -> filtered.sortedBy { it.resource.updatedAt }
                    // Lowercasing makes the title order case-insensitive.
                    ResourceSortOrder.TITLE_ASC -> filtered.sortedBy { it.resource.title.lowercase() }
                }
            }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Falls back to the first resource when no id is set or the id is no longer present, such as
     * after a delete, so the value is null only when the list is empty.
     */
    val selectedResource = combine(allResources, _selectedResourceId) { resources, id ->
        if (id == null) resources.firstOrNull() else resources.find { it.resource.id == id } ?: resources.firstOrNull()
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
    }

    fun setSelectedType(type: String?) {
        _selectedType.value = type
    }

    fun setSelectedTag(tag: String?) {
        _selectedTag.value = tag
    }

    fun setSortOrder(order: ResourceSortOrder) {
        _sortOrder.value = order
    }

    fun selectResource(id: String?) {
        _selectedResourceId.value = id
    }

    fun saveResource(
        id: String? = null,
        type: String,
        title: String,
        content: String,
        source: String?,
        tags: List<String>,
        references: List<String>,
        onSuccess: (String) -> Unit = {}
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Relies on allResources having collected; if it has not, its value is still empty,
            // existing is null, and createdAt becomes now.
            val existing = if (id != null) allResources.value.find { it.resource.id == id }?.resource else null
            val tagsJson = JSONArray(tags).toString()
            val now = System.currentTimeMillis()
            // The id comes from the existing resource, then the supplied id, else a new UUID; an
            // unsynced entry keeps serverUpdatedAt at 0.
            val entry = PreacherResource(
                id = existing?.id ?: id ?: UUID.randomUUID().toString(),
                userId = existing?.userId,
                type = type,
                title = title.trim(),
                content = content.trim(),
                source = source?.trim()?.takeIf { it.isNotEmpty() },
                tags = tagsJson,
                false,
                false,
                createdAt = existing?.createdAt ?: now,
                updatedAt = now,
                serverUpdatedAt = existing?.serverUpdatedAt ?: 0L
            )
            // The repository returns the saved id, which becomes the selection before the sync
            // starts.
            val saved = repository.saveResource(entry, references)
            _selectedResourceId.value = saved
            syncNow()
            // Switches to Main so the callback runs on the main thread.
            launch(Dispatchers.Main) {
                onSuccess(saved)
            }
        }
    }

    fun duplicateResource(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result leaves the selection unchanged and skips the sync.
            repository.duplicateResource(id)?.let { newId ->
                _selectedResourceId.value = newId
                syncNow()
            }
        }
    }

    fun deleteResource(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteResource(id)
            // Clears the selection only if the deleted resource was the selected one;
            // selectedResource then falls back to the first item.
            if (_selectedResourceId.value == id) _selectedResourceId.value = null
            syncNow()
        }
    }

    fun syncNow() {
        viewModelScope.launch(Dispatchers.IO) {
            _isSyncing.value = true
            try {
                // Each call launches its own coroutine.
                syncRepository.syncAll()
            } catch (e: Exception) {
                // Sync failures are ignored; the flag is cleared below either way.
            } finally {
                _isSyncing.value = false
            }
        }
    }

    init {
        // Starts a sync as soon as the view model is created.
        syncNow()
    }
}
