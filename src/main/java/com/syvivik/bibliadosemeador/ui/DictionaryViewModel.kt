/*
 * Holds the dictionary screen's state as read-only StateFlows, with every lookup going to one
 * DictionaryManager. At start it lists the dictionaries, filters them by the screen config and
 * selects the first one. Selecting a dictionary opens it in the manager, loads its letters and
 * then calls selectLetter, which resets paging and requests the first page. currentOffset and
 * totalWordsForLetter are shared by every page request and are written on Main. Search and
 * definition lookups run on IO and publish their results back on Main.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.DictionaryEntry
import com.syvivik.bibliadosemeador.DictionaryInfo
import com.syvivik.bibliadosemeador.DictionaryManager
import com.syvivik.bibliadosemeador.DictionaryScreenConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel do dicionário:
 *
 * - Carrega palavras sob demanda por letra inicial com paginação.
 * - Filtro por letra inicial + busca (debounce de 300ms).
 * - Não carrega todas as palavras em memória de uma vez.
 */
class DictionaryViewModel(
    application: Application,
    val config: DictionaryScreenConfig
) : AndroidViewModel(application) {

    /**
     * One instance serves every query, so each call reads whichever dictionary was most recently
     * passed to open.
     */
    private val manager = DictionaryManager(application)

    companion object {
        // Palavras carregadas por página
        private const val PAGE_SIZE = 40
    }

    private val _availableDictionaries = MutableStateFlow<List<DictionaryInfo>>(emptyList())
    val availableDictionaries: StateFlow<List<DictionaryInfo>> = _availableDictionaries.asStateFlow()

    private val _selectedDictionary = MutableStateFlow<DictionaryInfo?>(null)
    val selectedDictionary: StateFlow<DictionaryInfo?> = _selectedDictionary.asStateFlow()

    /**
     * Starts true so the screen shows loading until init has published the filtered list.
     */
    private val _isLoadingModules = MutableStateFlow(true)
    val isLoadingModules: StateFlow<Boolean> = _isLoadingModules.asStateFlow()

    private val _availableLetters = MutableStateFlow<List<Char>>(emptyList())
    val availableLetters: StateFlow<List<Char>> = _availableLetters.asStateFlow()

    private val _selectedLetter = MutableStateFlow<Char?>('A')
    val selectedLetter: StateFlow<Char?> = _selectedLetter.asStateFlow()

    private val _words = MutableStateFlow<List<DictionaryEntry>>(emptyList())
    val words: StateFlow<List<DictionaryEntry>> = _words.asStateFlow()

    private val _isLoadingWords = MutableStateFlow(false)
    val isLoadingWords: StateFlow<Boolean> = _isLoadingWords.asStateFlow()

    private val _hasMoreWords = MutableStateFlow(false)
    val hasMoreWords: StateFlow<Boolean> = _hasMoreWords.asStateFlow()

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery.asStateFlow()

    private val _searchResults = MutableStateFlow<List<DictionaryEntry>>(emptyList())
    val searchResults: StateFlow<List<DictionaryEntry>> = _searchResults.asStateFlow()

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    private val _isSearchMode = MutableStateFlow(false)
    val isSearchMode: StateFlow<Boolean> = _isSearchMode.asStateFlow()

    private val _selectedWord = MutableStateFlow<String?>(null)
    val selectedWord: StateFlow<String?> = _selectedWord.asStateFlow()

    private val _selectedDefinition = MutableStateFlow<String?>(null)
    val selectedDefinition: StateFlow<String?> = _selectedDefinition.asStateFlow()

    private val _isLoadingDefinition = MutableStateFlow(false)
    val isLoadingDefinition: StateFlow<Boolean> = _isLoadingDefinition.asStateFlow()

    private var searchJob: Job? = null
    // The running page request; a newer one cancels it, so its page is never merged.
    private var pageJob: Job? = null
    /**
     * Next offset to request, advanced by the size of each merged page and reset to 0 by
     * selectLetter.
     */
    private var currentOffset = 0
    /**
     * Counted only on a reset load, then reused by every later page of the same letter.
     */
    private var totalWordsForLetter = 0

    init {
        viewModelScope.launch(Dispatchers.IO) {
            val all = manager.listAvailableDictionaries()
            // Se moduleFileNames está vazio → mostra tudo exceto Strong's
            // Senão → filtra apenas os fileNames configurados
            val available = if (config.moduleFileNames.isEmpty()) {
                // With no configured names, any file whose name contains "strong" in any case is
                // dropped.
                all.filter { !it.fileName.contains("strong", ignoreCase = true) }
            } else {
                // The result follows the config order and skips names with no match. A name listed
                // twice yields the same entry twice.
                config.moduleFileNames.mapNotNull { fileName ->
                    all.find { it.fileName.equals(fileName, ignoreCase = true) }
                }
            }
            _availableDictionaries.value = available
            _isLoadingModules.value = false
            // selectDictionary launches its own coroutine, so this one ends without waiting for
            // letters or words.
            available.firstOrNull()?.let { selectDictionary(it) }
        }
    }

    fun selectDictionary(dict: DictionaryInfo) {
        // Picking the dictionary that is already selected keeps the current letter, page and
        // search as they are.
        if (_selectedDictionary.value?.fileName == dict.fileName) return

        viewModelScope.launch(Dispatchers.IO) {
            _selectedDictionary.value = dict
            manager.open(dict.fileName)
            val letters = manager.getAvailableLetters()
            _availableLetters.value = letters
            // Falls back to 'A' when the module reports no letters.
            val firstLetter = letters.firstOrNull() ?: 'A'
            withContext(Dispatchers.Main) {
                // Cleared first, so the new module's words load even when its first letter is the one already selected.
                _selectedLetter.value = null
                selectLetter(firstLetter)
            }
        }
    }

    fun selectLetter(letter: Char) {
        // Picking the same letter while a query is active still runs, which leaves search mode and
        // reloads page one.
        if (_selectedLetter.value == letter && _searchQuery.value.isEmpty()) return
        _selectedLetter.value = letter
        _searchQuery.value = ""
        _isSearchMode.value = false
        _searchResults.value = emptyList()
        currentOffset = 0
        _words.value = emptyList()
        loadWordsPage(letter, reset = true)
    }

    private fun loadWordsPage(letter: Char, reset: Boolean = false) {
        pageJob?.cancel()
        // Raised on Main before the launch, so a second loadMoreWords call at once sees it.
        _isLoadingWords.value = true
        // Taken on Main at call time, so the page is requested at the offset the list had when the
        // load began.
        val offset = if (reset) 0 else currentOffset
        pageJob = viewModelScope.launch(Dispatchers.IO) {
            val total = if (reset) manager.countWordsByLetter(letter) else totalWordsForLetter
            val page = manager.getWordsByLetter(letter, PAGE_SIZE, offset)
            withContext(Dispatchers.Main) {
                totalWordsForLetter = total
                // A reset replaces the list, and any other page is appended to it.
                _words.value = if (reset) page else _words.value + page
                currentOffset = offset + page.size
                // Example: with total 95, pages of 40, 40 and 15 give offsets 40, 80 and 95, and
                // the third sets this to false.
                _hasMoreWords.value = currentOffset < totalWordsForLetter
                _isLoadingWords.value = false
            }
        }
    }

    fun loadMoreWords() {
        val letter = _selectedLetter.value ?: return
        // Stops duplicate requests while a page is loading and stops further calls once the last
        // page has arrived.
        if (_isLoadingWords.value || !_hasMoreWords.value) return
        loadWordsPage(letter, reset = false)
    }

    fun setSearchQuery(query: String) {
        _searchQuery.value = query
        searchJob?.cancel()

        // A query of only spaces counts as blank, but it is still stored as typed in searchQuery.
        if (query.isBlank()) {
            _isSearchMode.value = false
            _searchResults.value = emptyList()
            // Garante que a lista de palavras volte a aparecer
            val letter = _selectedLetter.value ?: _availableLetters.value.firstOrNull() ?: 'A'
            // The list is reloaded only when it is empty. A list that is already loaded keeps its
            // pages and offset.
            if (_words.value.isEmpty()) loadWordsPage(letter, reset = true)
            return
        }

        _isSearchMode.value = true
        // Raised at once, before the debounce, so the screen shows progress while the user is
        // still typing.
        _isSearching.value = true
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Each keystroke cancels the previous job during this wait. Typing "g", "gr" and "gra"
            // quickly runs only the search for "gra".
            delay(300) // debounce
            // Asks for at most 50 matches.
            val results = manager.searchWords(query, 50)
            withContext(Dispatchers.Main) {
                _searchResults.value = results
                _isSearching.value = false
            }
        }
    }

    /**
     * Uses the same path as a blank query: search mode ends and the letter list returns.
     */
    fun clearSearch() = setSearchQuery("")

    fun showDefinition(word: String) {
        _selectedWord.value = word
        // Cleared first so the previous word's definition is not shown under the new word.
        _selectedDefinition.value = null
        _isLoadingDefinition.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val def = manager.getDefinition(word)
            withContext(Dispatchers.Main) {
                // Se não encontrou definição, informa claramente
                _selectedDefinition.value = def ?: "<p><i>Definição não encontrada para \"${word}\".</i></p>"
                _isLoadingDefinition.value = false
            }
        }
    }

    fun clearDefinition() {
        _selectedWord.value = null
        _selectedDefinition.value = null
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the manager shared by every lookup above.
        manager.close()
    }
}
