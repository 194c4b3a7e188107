/*
 * Builds the profile screen's state: a paged activity feed of Bible highlights, Bible notes and
 * sermons, plus a summary of counts. The feed is driven by setFilter and loadMoreActivities, which
 * both go through loadActivities; that launches one coroutine at a time, reads a single snapshot
 * from each DAO flow, maps rows to ActivityItem and replaces or appends the list. The offset, the
 * loading flag and the has-more flag are shared between these calls and are reset together
 * whenever a fresh load starts. The stats flow is separate and recomputes from five live sources.
 */
package com.syvivik.bibliadosemeador

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val authViewModel: AuthViewModel,
    private val moduleManager: ModuleManager,
    private val bibleAnnotationDao: BibleAnnotationDao,
    private val noteDao: NoteDao,
    private val seriesDao: SeriesDao
) : ViewModel() {

    /**
     * Index 0 is a placeholder, so book numbers 1 to 66 index their names directly, for example 1
     * gives Gênesis and 66 gives Apocalipse.
     */
    private val PORTUGUESE_BOOKS = arrayOf(
        "", "Gênesis", "Êxodo", "Levítico", "Números", "Deuteronômio", "Josué", "Juízes", "Rute", "1 Samuel", "2 Samuel", "1 Reis", "2 Reis",
        "1 Crônicas", "2 Crônicas", "Esdras", "Neemias", "Ester", "Jó", "Salmos", "Provérbios", "Eclesiastes", "Cânticos", "Isaías",
        "Jeremias", "Lamentações", "Ezequiel", "Daniel", "Oséias", "Joel", "Amós", "Obadias", "Jonas", "Miquéias", "Naum", "Habacuque",
        "Sofonias", "Ageu", "Zacarias", "Malaquias", "Mateus", "Marcos", "Lucas", "João", "Atos", "Romanos", "1 Coríntios", "2 Coríntios",
        "Gálatas", "Efésios", "Filipenses", "Colossenses", "1 Tessalonicenses", "2 Tessalonicenses", "1 Timóteo", "2 Timóteo", "Tito", "Filemom",
        "Hebreus", "Tiago", "1 Pedro", "2 Pedro", "1 João", "2 João", "3 João", "Judas", "Apocalipse"
    )

    private fun getBookName(bookNumber: Int): String {
        // A number outside the array, such as 70, falls back to "Livro 70" instead of throwing.
        return PORTUGUESE_BOOKS.getOrNull(bookNumber) ?: "Livro $bookNumber"
    }
    private val _currentFilter = MutableStateFlow(ActivityFilter.ALL)
    val currentFilter = _currentFilter.asStateFlow()

    // These will react to the filter change
    private val _activities = MutableStateFlow<List<ActivityItem>>(emptyList())
    val activities = _activities.asStateFlow()

    private val _isActivitiesLoading = MutableStateFlow(false)
    val isActivitiesLoading = _isActivitiesLoading.asStateFlow()
    
    private val _hasMoreActivities = MutableStateFlow(true)
    val hasMoreActivities = _hasMoreActivities.asStateFlow()
    
    /**
     * Row offset of the next page, advanced by PAGE_SIZE after every completed load and set back
     * to 0 on reset.
     */
    private var currentOffset = 0
    // The load in flight; a new one cancels it, so a stale page never lands in another filter.
    private var loadJob: Job? = null
    private val PAGE_SIZE = 20

    /**
     * The first page is loaded as soon as the view model exists, using the initial ALL filter.
     */
    init {
        loadActivities(reset = true)
    }

    fun setFilter(filter: ActivityFilter) {
        // Choosing the filter already in use does nothing, so the list is not cleared and reloaded
        // needlessly.
        if (_currentFilter.value != filter) {
            _currentFilter.value = filter
            loadActivities(reset = true)
        }
    }

    fun loadMoreActivities() {
        // Skips the call while a load is running, so the same offset is not fetched twice, and
        // after the last page has been reached.
        if (_isActivitiesLoading.value || !_hasMoreActivities.value) return
        loadActivities(reset = false)
    }

    private fun loadActivities(reset: Boolean) {
        // Cancelling here also covers a reset that arrives while a page is still loading.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            if (reset) {
                currentOffset = 0
                _activities.value = emptyList()
                _hasMoreActivities.value = true
            }

            // After a reset this is always true; for a follow-up page it stops once the end was
            // found.
            if (!_hasMoreActivities.value) return@launch
            _isActivitiesLoading.value = true

            val newItems = mutableListOf<ActivityItem>()

            // Simple JSON text extraction helper
            val textRegex = "\"text\":\"([^\"]+)\"".toRegex()

            // Content without the word "type" is treated as plain text and returned whole.
            // Otherwise every "text":"…" value is collected, so
            // {"type":"p","text":"Paz"},{"text":"Amor"} becomes "Paz Amor", and JSON with no such
            // value gives null.
            fun extractText(contentJson: String?): String? {
                if (contentJson == null) return null
                if (!contentJson.contains("type")) return contentJson
                
                val matches = textRegex.findAll(contentJson).map { it.groupValues[1] }.toList()
                if (matches.isEmpty()) return null
                // Join multiple blocks with space
                return matches.joinToString(" ")
            }

            // Logic for loading data based on filter
            when (_currentFilter.value) {
                // Reads up to 50 rows of each kind from offset 0 and merges them, so this view
                // holds at most 150 items.
                ActivityFilter.ALL -> {
                    val h = bibleAnnotationDao.getRecentAnnotations("highlight", 50, 0).firstOrNull() ?: emptyList()
                    val n = bibleAnnotationDao.getRecentAnnotations("note", 50, 0).firstOrNull() ?: emptyList()
                    val s = noteDao.getRecentSermons(50, 0).firstOrNull() ?: emptyList()
                    
                    h.forEach { 
                        // With no stored reference, book 1, chapter 1, verse 3 shows as "Gênesis
                        // 1:3".
                        newItems.add(ActivityItem(it.id.toString(), it.reference ?: "${getBookName(it.book)} ${it.chapter}:${it.fromVerse}", null, ActivityFilter.HIGHLIGHTS, it.updatedAt, color = it.color))
                    }
                    n.forEach { 
                        // The preview is cut to the first 50 characters of the extracted text.
                        newItems.add(ActivityItem(it.id.toString(), it.reference ?: "${getBookName(it.book)} ${it.chapter}:${it.fromVerse}", extractText(it.content)?.take(50), ActivityFilter.NOTES, it.updatedAt))
                    }
                    s.forEach { 
                        newItems.add(ActivityItem(it.id, it.title, null, ActivityFilter.SERMONS, it.updatedAt))
                    }
                    if (newItems.size > 1) {
                        // Newest first across all three kinds, since each query's order only
                        // applies within its own kind.
                        newItems.sortByDescending { it.date }
                    }
                    // The combined timeline is loaded in one go, without pagination
                    _hasMoreActivities.value = false
                }
                ActivityFilter.HIGHLIGHTS -> {
                    // Each load asks for PAGE_SIZE rows starting at currentOffset, so offset 40
                    // returns the third page.
                    val data = bibleAnnotationDao.getRecentAnnotations("highlight", PAGE_SIZE, currentOffset).firstOrNull() ?: emptyList()
                    data.forEach { 
                         newItems.add(ActivityItem(it.id.toString(), it.reference ?: "${getBookName(it.book)} ${it.chapter}:${it.fromVerse}", null, ActivityFilter.HIGHLIGHTS, it.updatedAt, color = it.color))
                    }
                }
                ActivityFilter.NOTES -> {
                    val data = bibleAnnotationDao.getRecentAnnotations("note", PAGE_SIZE, currentOffset).firstOrNull() ?: emptyList()
                    data.forEach { 
                         newItems.add(ActivityItem(it.id.toString(), it.reference ?: "${getBookName(it.book)} ${it.chapter}:${it.fromVerse}", extractText(it.content)?.take(50), ActivityFilter.NOTES, it.updatedAt))
                    }
                }
                ActivityFilter.SERMONS -> {
                    val data = noteDao.getRecentSermons(PAGE_SIZE, currentOffset).firstOrNull() ?: emptyList()
                    data.forEach { 
                         newItems.add(ActivityItem(it.id, it.title, null, ActivityFilter.SERMONS, it.updatedAt))
                    }
                }
            }

            // A short page marks the end: 12 rows against a page size of 20 means nothing is left.
            // A last page of exactly 20 rows leaves the flag set, and the next load, returning 0
            // rows, clears it.
            if (_currentFilter.value != ActivityFilter.ALL && newItems.size < PAGE_SIZE) {
                _hasMoreActivities.value = false
            }

            if (reset) {
                // A reset replaces the list; a follow-up page is appended after the items already
                // shown.
                _activities.value = newItems
            } else {
                _activities.value += newItems
            }
            
            // This also runs for ALL, which does not matter because the next load of any filter
            // starts with a reset.
            currentOffset += PAGE_SIZE
            _isActivitiesLoading.value = false
        }
    }

    // Aggregated Stats Flow
    val stats: StateFlow<ProfileStats> = combine(
        moduleManager.catalog,
        bibleAnnotationDao.getCountByType("highlight"),
        bibleAnnotationDao.getCountByType("note"),
        noteDao.getSermonsCount(),
        seriesDao.getSeriesCount()
    ) { catalog, highlightCount, noteCount, sermonCount, seriesCount ->
        val downloadedItems = catalog.filter { moduleManager.isDownloaded(it) }
        
        // Recomputed whenever the catalog or any of the four counts emits; only modules that
        // isDownloaded accepts are counted, grouped by their type string. The flow starts with an
        // empty ProfileStats() and keeps its sources collected for 5000 ms after the last
        // subscriber leaves.
        ProfileStats(
            biblesCount = downloadedItems.count { it.type == "bible" },
            commentariesCount = downloadedItems.count { it.type == "commentary" },
            dictionariesCount = downloadedItems.count { it.type == "dictionary" },
            booksCount = downloadedItems.count { it.type == "book" },
            highlightsCount = highlightCount,
            notesCount = noteCount,
            sermonsCount = sermonCount,
            seriesCount = seriesCount
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ProfileStats())
}
