/*
 * Holds the state of a Strong's-number reading screen: module lists, the chosen Bible and
 * dictionary files, the current book, chapter and verses, Strong definitions and per-verse
 * commentary, each exposed as a read-only StateFlow over a private MutableStateFlow. Collectors
 * started in init mirror the settings view model, so a Bible chosen there reaches loadBible, which
 * opens the file, publishes its books and calls selectBookAndChapter. That call loads verses, the
 * chapter count, the Strong flag and commentary ranges, then saves the position back to settings.
 * Blocking manager reads run on Dispatchers.IO, and onCleared closes both managers.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.BibleVersion
import com.syvivik.bibliadosemeador.CommentaryManager
import com.syvivik.bibliadosemeador.MyBibleBook
import com.syvivik.bibliadosemeador.MyBibleManager
import com.syvivik.bibliadosemeador.MyBibleVerse
import com.syvivik.bibliadosemeador.SettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The extra SettingsViewModel constructor parameter means the default AndroidViewModel factory
 * cannot build this class; a factory must pass both arguments.
 */
class StrongViewModel(application: Application, private val settingsViewModel: SettingsViewModel) : AndroidViewModel(application) {
    /**
     * One MyBibleManager holds both the opened Bible and the opened dictionary, so getBooks,
     * getVerses and getDefinition read whatever openBible and ensureDictOpen last opened.
     */
    private val myBibleManager = MyBibleManager(application)
    private val commentaryManager = CommentaryManager(application)
    
    // Listas de módulos
    private val _availableBibles = MutableStateFlow<List<BibleVersion>>(emptyList())
    val availableBibles = _availableBibles.asStateFlow()
    
    private val _availableDictionaries = MutableStateFlow<List<BibleVersion>>(emptyList())
    val availableDictionaries = _availableDictionaries.asStateFlow()
    
    // Seleção Atual
    private val _selectedBibleFile = MutableStateFlow("")
    /**
     * Empty until a Bible is resolved; the init collector and selectBible compare against this
     * before reloading.
     */
    val selectedBibleFile = _selectedBibleFile.asStateFlow()
    
    /**
     * Empty means no dictionary chosen; auto-selection runs only while it is empty, so a chosen
     * dictionary is never replaced by it.
     */
    private val _selectedDictionaryFile = MutableStateFlow("")
    val selectedDictionaryFile = _selectedDictionaryFile.asStateFlow()
    
    private val _books = MutableStateFlow<List<MyBibleBook>>(emptyList())
    val books = _books.asStateFlow()
    
    private val _verses = MutableStateFlow<List<MyBibleVerse>>(emptyList())
    val verses = _verses.asStateFlow()
    
    private val _selectedBook = MutableStateFlow<MyBibleBook?>(null)
    val selectedBook = _selectedBook.asStateFlow()
    
    /**
     * Set only after the verses arrive, so during a load it still names the previous chapter.
     */
    private val _selectedChapter = MutableStateFlow(1)
    val selectedChapter = _selectedChapter.asStateFlow()

    /**
     * Zero until the first chapter loads, which keeps nextChapter from advancing, since 1 < 0 is
     * false.
     */
    private val _chapterCount = MutableStateFlow(0)
    val chapterCount = _chapterCount.asStateFlow()
    
    /**
     * True when at least one loaded verse passes hasStrongTags.
     */
    private val _hasStrong = MutableStateFlow(false)
    val hasStrong = _hasStrong.asStateFlow()
    
    private val _selectedDefinition = MutableStateFlow<String?>(null)
    val selectedDefinition = _selectedDefinition.asStateFlow()
    
    private val _selectedStrongWord = MutableStateFlow<String?>(null)
    val selectedStrongWord = _selectedStrongWord.asStateFlow()

    // Estados para Comentário Contextual
    private val _commentaryRanges = MutableStateFlow<List<Pair<Int, Int>>>(emptyList())
    val commentaryRanges = _commentaryRanges.asStateFlow()

    private val _selectedCommentaryVerse = MutableStateFlow<MyBibleVerse?>(null)
    val selectedCommentaryVerse = _selectedCommentaryVerse.asStateFlow()

    private val _commentaryText = MutableStateFlow<String?>(null)
    val commentaryText = _commentaryText.asStateFlow()

    private val _isCommentaryLoading = MutableStateFlow(false)
    val isCommentaryLoading = _isCommentaryLoading.asStateFlow()

    // The running chapter load and commentary query; a newer call cancels them, so a late one publishes nothing.
    private var chapterJob: Job? = null
    private var commentaryJob: Job? = null
    
    init {
        // Observar mudanças nas listas globais do SettingsVM
        viewModelScope.launch {
            settingsViewModel.availableBibles.collect { 
                _availableBibles.value = it
            }
        }

        // Reagir ao toggle de busca de dicionários
        viewModelScope.launch {
            // Each emission of the toggle lists the dictionaries again on IO and replaces the
            // published list.
            settingsViewModel.isSearchMySwordEnabled.collect { enabled ->
                val dics = withContext(Dispatchers.IO) {
                    myBibleManager.listAvailableDictionaries()
                }
                _availableDictionaries.value = dics
                
                // Auto-seleção
                if (_selectedDictionaryFile.value.isEmpty() && dics.isNotEmpty()) {
                    // Prefers a file whose name contains "strong" in any case; with files
                    // "kjv.dct" and "StrongGreek.dct" the second is picked, and with no match the
                    // first file is used.
                    val preferred = dics.find { it.fileName.contains("strong", true) } ?: dics.firstOrNull()
                    preferred?.fileName?.let { name ->
                        _selectedDictionaryFile.value = name
                        // Opens the picked dictionary at once so the first definition lookup finds
                        // it ready.
                        myBibleManager.ensureDictOpen(name)
                    }
                }
            }
        }

        // Observar seleção de Bíblia
        viewModelScope.launch {
            // Combined with the Bible list, so a version chosen before the list is filled is resolved again once it arrives.
            settingsViewModel.bibleVersion.combine(settingsViewModel.availableBibles) { versionId, bibles -> versionId to bibles }.collect { (versionId, bibles) ->
                // Resolve fileName: busca na lista de BibleVersion ou constrói a partir do ID
                val resolvedFileName = bibles.find { it.id == versionId }?.fileName
                    ?: if (!versionId.endsWith(".bbl.mybible")) "${versionId}.bbl.mybible" else versionId
                // Only a changed file reloads, so repeated emissions of the same version do
                // nothing; an ID "ARA" missing from the list resolves to "ARA.bbl.mybible", while
                // "ARA.bbl.mybible" is kept as is.
                if (_selectedBibleFile.value != resolvedFileName) {
                    _selectedBibleFile.value = resolvedFileName
                    loadBible(resolvedFileName)
                }
            }
        }
    }

    /**
     * Asks settings to rescan and also lists both module types here; the init collector mirrors
     * the settings Bible list too, so whichever publishes last sets availableBibles.
     */
    fun refreshLists() {
        settingsViewModel.refreshAvailableModules()
        viewModelScope.launch {
            val bibles = withContext(Dispatchers.IO) { myBibleManager.listAvailableBibles() }
            val dics = withContext(Dispatchers.IO) { myBibleManager.listAvailableDictionaries() }
            _availableBibles.value = bibles
            _availableDictionaries.value = dics
        }
    }

    /**
     * Changes the file here only; settings keeps its own bibleVersion, and a later change there is
     * resolved and loaded over this choice.
     */
    fun selectBible(fileName: String) {
        if (fileName == _selectedBibleFile.value) return
        _selectedBibleFile.value = fileName
        loadBible(fileName)
    }

    fun selectDictionary(fileName: String) {
        if (fileName == _selectedDictionaryFile.value) return
        _selectedDictionaryFile.value = fileName
        // Runs without waiting; fetchStrongDefinition calls ensureDictOpen again before each
        // lookup, so lookups do not depend on this finishing.
        viewModelScope.launch(Dispatchers.IO) {
            myBibleManager.ensureDictOpen(fileName)
        }
    }

    /**
     * openBible must finish before getBooks, which reads the Bible the manager has open;
     * afterwards the reader stays on the current book and chapter, or resumes the last position
     * stored in settings when no book is selected yet.
     */
    private fun loadBible(fileName: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                myBibleManager.openBible(fileName)
            }
            val newBooks = withContext(Dispatchers.IO) {
                myBibleManager.getBooks()
            }
            _books.value = newBooks
            
            if (newBooks.isNotEmpty()) {
                val currentBook = _selectedBook.value
                val currentChapter = _selectedChapter.value
                if (currentBook != null) {
                    // Keeps the same book and chapter when switching versions, provided the new
                    // Bible has a book with that ID.
                    selectBookAndChapter(currentBook.id, currentChapter)
                } else {
                    selectBookAndChapter(settingsViewModel.lastBookId.value, settingsViewModel.lastChapter.value)
                }
            }
        }
    }
    
    fun selectBookAndChapter(bookId: Int, chapter: Int = 1) {
        // Cancelling the previous load means a slow earlier chapter cannot overwrite the verses of
        // a newer one.
        chapterJob?.cancel()
        chapterJob = viewModelScope.launch {
            // If the ID is not in the loaded books, selectedBook becomes null and verses, chapter
            // and count keep their previous values.
            val book = _books.value.find { it.id == bookId }
            _selectedBook.value = book
            book?.let { b ->
                val loadedVerses = withContext(Dispatchers.IO) {
                    myBibleManager.getVerses(b.id, chapter)
                }
                _verses.value = loadedVerses
                _selectedChapter.value = chapter
                
                val count = withContext(Dispatchers.IO) {
                    myBibleManager.getChapterCount(b.id)
                }
                _chapterCount.value = count
                
                // any stops at the first verse that has Strong tags.
                val anyStrong = loadedVerses.any { myBibleManager.hasStrongTags(it.scripture) }
                _hasStrong.value = anyStrong

                // Carregar ranges de comentário para este capítulo
                loadCommentaryRanges(b.id, chapter)

                // Saving here lets a later loadBible with no selected book resume at this chapter.
                settingsViewModel.updateLastPosition(b.id, chapter)
            }
        }
    }

    /**
     * Launched outside chapterJob, so it is not cancelled with it; the check before publishing
     * drops ranges for a chapter no longer selected.
     */
    private fun loadCommentaryRanges(bookId: Int, chapter: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // A selected commentary ID that matches a known module is swapped for that module's
            // file name; otherwise the ID itself is passed to open.
            var comId = settingsViewModel.selectedCommentary.value
            val module = settingsViewModel.availableCommentaries.value.find { it.id == comId }
            module?.fileName?.let { comId = it }
            
            commentaryManager.open(comId)
            val ranges = commentaryManager.getCommentaryRanges(bookId, chapter)
            // Only the chapter still selected takes the ranges, so an older chapter's late query is dropped.
            if (_selectedBook.value?.id == bookId && _selectedChapter.value == chapter) _commentaryRanges.value = ranges
        }
    }

    /**
     * Does nothing when no book is selected; book and chapter are captured at tap time, so the
     * query uses the chapter on screen when the verse was tapped.
     */
    fun showCommentaryFor(verse: MyBibleVerse) {
        val book = _selectedBook.value ?: return
        val chapter = _selectedChapter.value
        _selectedCommentaryVerse.value = verse
        // Clearing the text and raising the loading flag at once lets the panel show a loading
        // state instead of the previous verse's comment.
        _commentaryText.value = null
        _isCommentaryLoading.value = true
        
        commentaryJob?.cancel()
        commentaryJob = viewModelScope.launch(Dispatchers.IO) {
            var comId = settingsViewModel.selectedCommentary.value
            val module = settingsViewModel.availableCommentaries.value.find { it.id == comId }
            module?.fileName?.let { comId = it }
            
            commentaryManager.open(comId)
            var comment = commentaryManager.getCommentary(book.id, chapter, verse.verse)
            
            // Caso especial: no versículo 1 do capítulo 1, anexa a introdução do livro
            if (chapter == 1 && verse.verse == 1) {
                // When no introduction exists, comment is left as returned, possibly null.
                commentaryManager.getBookIntroduction(book.id)?.let { intro ->
                    comment = if (comment != null) {
                        "<b>INTRODUÇÃO DO LIVRO</b><br>$intro<br><br><hr><br><b>COMENTÁRIO VERSÍCULO 1</b><br>$comment"
                    } else {
                        "<b>INTRODUÇÃO DO LIVRO</b><br>$intro"
                    }
                }
            }

            // Published on Main, where a job cancelled by a newer tap never runs this block.
            withContext(Dispatchers.Main) {
                // Null when neither a comment nor an introduction was found; the loading flag
                // drops in the same Main block.
                _commentaryText.value = comment
                _isCommentaryLoading.value = false
            }
        }
    }

    /**
     * Resets the verse and text that showCommentaryFor set.
     */
    fun clearCommentary() {
        _selectedCommentaryVerse.value = null
        _commentaryText.value = null
    }
    
    /**
     * The word is published before the lookup, so the UI can show which number is being fetched; a
     * null definition becomes a "not found" message naming it.
     */
    fun fetchStrongDefinition(strong: String) {
        viewModelScope.launch {
            _selectedStrongWord.value = strong
            val def = withContext(Dispatchers.IO) {
                myBibleManager.ensureDictOpen(_selectedDictionaryFile.value)
                myBibleManager.getDefinition(strong)
            }
            _selectedDefinition.value = def ?: "Definição não encontrada para $strong"
        }
    }
    
    /**
     * Suspends in the caller's scope and changes no state, so it can count chapters of a book
     * other than the selected one.
     */
    suspend fun fetchChapterCount(bookId: Int): Int {
        return withContext(Dispatchers.IO) {
            myBibleManager.getChapterCount(bookId)
        }
    }
    
    /**
     * Both managers were created by this view model, so they are closed when it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        myBibleManager.close()
        commentaryManager.close()
    }
    /**
     * Clears the word along with the definition, so both return to their initial null.
     */
    fun clearDefinition() {
        _selectedDefinition.value = null
        _selectedStrongWord.value = null
    }
    
    fun nextChapter() {
        val book = _selectedBook.value ?: return
        // Bounded by chapterCount: with 3 chapters and chapter 3 selected, nothing happens.
        if (_selectedChapter.value < _chapterCount.value) {
            selectBookAndChapter(book.id, _selectedChapter.value + 1)
        }
    }
    
    fun previousChapter() {
        val book = _selectedBook.value ?: return
        // Chapter 1 is the lower bound, so this does nothing on the first chapter.
        if (_selectedChapter.value > 1) {
            selectBookAndChapter(book.id, _selectedChapter.value - 1)
        }
    }

    /**
     * Without an abbreviation, the name is built from the file: "almeida-rc.bbl.mybible" loses its
     * suffix, becomes "almeida rc", and parts of four letters or fewer are upper-cased, giving
     * "Almeida RC".
     */
    fun getDisplayName(fileName: String): String {
        val bible = _availableBibles.value.find { it.fileName == fileName }
        if (bible != null && bible.abbreviation.isNotEmpty()) return bible.abbreviation
        
        return fileName.removeSuffix(".bbl.mybible")
            .replace("-", " ")
            .split(" ")
            .joinToString(" ") { part ->
                if (part.length <= 4) part.uppercase()
                else part.replaceFirstChar { it.uppercase() }
            }
    }
}
