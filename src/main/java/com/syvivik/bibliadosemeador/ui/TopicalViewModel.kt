/*
 * Holds the state behind the topical index screens. On creation it opens a TopicalManager on an IO
 * thread and publishes its Char-to-Int alphabet index. Callers can then load the topics for a
 * letter, load and parse one topic's JSON detail, or run a text search. Each result is published
 * through a read-only StateFlow. Detail loads and searches keep their Job, so a newer call cancels
 * the older one, but letter loads are not tracked. The manager is closed in onCleared.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.syvivik.bibliadosemeador.TopicData
import com.syvivik.bibliadosemeador.TopicalManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class TopicalViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built from the Application, opened in init and closed in onCleared, so it lives as long as
     * this view model.
     */
    private val manager = TopicalManager(application)

    // ─── Estados de índice ───
    private val _alphabetIndex = MutableStateFlow<Map<Char, Int>>(emptyMap())
    val alphabetIndex: StateFlow<Map<Char, Int>> = _alphabetIndex

    private val _topicsByLetter = MutableStateFlow<List<String>>(emptyList())
    val topicsByLetter: StateFlow<List<String>> = _topicsByLetter

    // ─── Estados de detalle ───
    private val _selectedTopic = MutableStateFlow<String?>(null)
    val selectedTopic: StateFlow<String?> = _selectedTopic

    private val _topicData = MutableStateFlow<TopicData?>(null)
    val topicData: StateFlow<TopicData?> = _topicData

    private val _isLoadingDetail = MutableStateFlow(false)
    val isLoadingDetail: StateFlow<Boolean> = _isLoadingDetail

    // ─── Estados de búsqueda ───
    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    private val _searchResults = MutableStateFlow<List<String>>(emptyList())
    val searchResults: StateFlow<List<String>> = _searchResults

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching

    // The running detail load and search; a newer call or a clear cancels them, so a late one publishes nothing.
    private var detailJob: Job? = null
    private var searchJob: Job? = null

    init {
        // alphabetIndex stays the empty map until both open and getAlphabetIndex have returned.
        viewModelScope.launch(Dispatchers.IO) {
            manager.open()
            val index = manager.getAlphabetIndex()
            _alphabetIndex.value = index
        }
    }

    fun loadTopicsByLetter(letter: Char) {
        // Each call starts its own untracked job, so after quick calls for two letters, whichever
        // job finishes last sets topicsByLetter.
        viewModelScope.launch(Dispatchers.IO) {
            val topics = manager.getTopicsByLetter(letter)
            _topicsByLetter.value = topics
        }
    }

    fun loadTopicDetail(word: String) {
        _selectedTopic.value = word
        // The loading flag is raised on the calling thread before the launch, so observers see it
        // at once; every path below lowers it, unless a newer load or a clear cancels this one.
        _isLoadingDetail.value = true
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            val jsonStr = withContext(Dispatchers.IO) { manager.getTopicData(word) }
            if (jsonStr != null) {
                try {
                    // Unknown keys in the stored JSON are skipped instead of failing the decode.
                    val json = Json { ignoreUnknownKeys = true }
                    val parsed = json.decodeFromString<TopicData>(jsonStr)
                    _topicData.value = parsed
                } catch (e: Exception) {
                    _topicData.value = null
                }
            } else {
                _topicData.value = null
            }
            _isLoadingDetail.value = false
        }
    }

    fun clearTopicDetail() {
        detailJob?.cancel()
        _selectedTopic.value = null
        _topicData.value = null
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
        searchJob?.cancel()
        // Example: "a" empties the results without searching, and "ab" starts a search. The
        // earlier cancel also keeps a pending search for a longer query from overwriting the
        // emptied list.
        if (query.length >= 2) {
            _isSearching.value = true
            searchJob = viewModelScope.launch {
                val results = withContext(Dispatchers.IO) { manager.searchTopics(query) }
                _searchResults.value = results
                _isSearching.value = false
            }
        } else {
            _searchResults.value = emptyList()
            _isSearching.value = false
        }
    }

    fun clearSearch() {
        _searchQuery.value = ""
        _searchResults.value = emptyList()
    }

    override fun onCleared() {
        super.onCleared()
        manager.close()
    }
}
