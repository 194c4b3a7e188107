/*
 * Holds the state of the Bible reading screen: the chosen book and chapter, its verses, subtitles
 * and introduction, the user's notes and highlights, and the side panels for commentary, cross
 * references, topics, translation comparison and Strong's definitions. Each piece of state is a
 * private or internal MutableStateFlow exposed read-only to the UI, and several internal ones are
 * written by collector classes and helper functions that receive this view model. Navigation goes
 * through selectBookAndChapter, which loads the chapter data and records the last position, while
 * the init block collects settings flows and reacts to book and chapter changes. Guided reading
 * keeps an ordered chapter list with a current index in _guidedReadingSession and marks chapters
 * read locally, then pushes them to sync when a user is signed in. The managers opened as fields
 * are closed together in onCleared.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.BibleAnnotation
import com.syvivik.bibliadosemeador.BibleBook
import com.syvivik.bibliadosemeador.BibleManager
import com.syvivik.bibliadosemeador.BibleVerse
import com.syvivik.bibliadosemeador.BibleVersion
import com.syvivik.bibliadosemeador.CommentaryManager
import com.syvivik.bibliadosemeador.CrossReferenceManager
import com.syvivik.bibliadosemeador.CrossReferenceResult
import com.syvivik.bibliadosemeador.MyBibleManager
import com.syvivik.bibliadosemeador.NoteDatabase
import com.syvivik.bibliadosemeador.ReadChapter
import com.syvivik.bibliadosemeador.SettingsViewModel
import com.syvivik.bibliadosemeador.StrongParser
import com.syvivik.bibliadosemeador.Subtitle
import com.syvivik.bibliadosemeador.SubtitleManager
import com.syvivik.bibliadosemeador.supabase
import com.syvivik.bibliadosemeador.SyncRepository
import com.syvivik.bibliadosemeador.TopicalManager
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class BibleViewModel(application: Application, internal val settingsViewModel: SettingsViewModel) : AndroidViewModel(application) {
    /**
     * Notes, highlights and reading-plan progress are all read and written through this one
     * database instance, and syncRepository pushes from the same database.
     */
    private val db = NoteDatabase.getDatabase(application)
    private val annotationDao = db.bibleAnnotationDao()
    internal val readingPlanDao = db.readingPlanDao()
    private val syncRepository = SyncRepository(db)

    private val _guidedReadingSession = MutableStateFlow<GuidedReadingSession?>(null)
    val guidedReadingSession = _guidedReadingSession.asStateFlow()

    /**
     * Internal and not written anywhere in this class; toggleCurrentChapterRead reads its current
     * value to decide whether to mark or unmark.
     */
    internal val _isCurrentChapterRead = MutableStateFlow(false)
    val isCurrentChapterRead = _isCurrentChapterRead.asStateFlow()

    internal val _books = MutableStateFlow<List<BibleBook>>(emptyList())
    val books = _books.asStateFlow()

    internal val _availableBibles = MutableStateFlow<List<BibleVersion>>(emptyList())
    val availableBibles = _availableBibles.asStateFlow()

    internal val _verses = MutableStateFlow<List<BibleVerse>>(emptyList())
    val verses = _verses.asStateFlow()

    private val _subtitles = MutableStateFlow<List<Subtitle>>(emptyList())
    val subtitles = _subtitles.asStateFlow()

    private val _bookIntroduction = MutableStateFlow<String?>(null)
    val bookIntroduction = _bookIntroduction.asStateFlow()

    // Estado de seleção (múltipla) de versículos
    private val _selectedVerses = MutableStateFlow<Set<BibleVerse>>(emptySet())
    val selectedVerses = _selectedVerses.asStateFlow()

    internal val _chapterCount = MutableStateFlow(0)
    val chapterCount = _chapterCount.asStateFlow()

    internal val _selectedBook = MutableStateFlow<BibleBook?>(null)
    val selectedBook = _selectedBook.asStateFlow()

    /**
     * Starts at 1; selectBookAndChapter can set it to 0 only when the current Bible supports
     * introductions, and 0 then means the introduction page with no verses.
     */
    internal val _selectedChapter = MutableStateFlow(1)
    val selectedChapter = _selectedChapter.asStateFlow()

    /**
     * A MutableSharedFlow with no replay or buffer, so a message emitted while the UI is not
     * collecting is dropped instead of being shown later.
     */
    internal val _uiEvent = MutableSharedFlow<String>()
    val uiEvent = _uiEvent.asSharedFlow()

    private val _isFullscreen = MutableStateFlow(false)
    val isFullscreen = _isFullscreen.asStateFlow()

    // Estado para a ferramenta de Comparação
    internal val _compareResults = MutableStateFlow<List<TranslationCompareResult>>(emptyList())
    val compareResults = _compareResults.asStateFlow()

    internal val _isCompareLoading = MutableStateFlow(false)
    val isCompareLoading = _isCompareLoading.asStateFlow()

    internal val commentaryManager = CommentaryManager(application)
    private val subtitleManager = SubtitleManager(application)
    val bibleManager = BibleManager(application)

    internal val crossReferenceManager = CrossReferenceManager(application)
    internal val _crossReferences = MutableStateFlow<List<CrossReferenceResult>>(emptyList())
    val crossReferences = _crossReferences.asStateFlow()
    internal val _isXRefLoading = MutableStateFlow(false)
    val isXRefLoading = _isXRefLoading.asStateFlow()

    private val _selectedCommentaryVerse = MutableStateFlow<BibleVerse?>(null)
    val selectedCommentaryVerse = _selectedCommentaryVerse.asStateFlow()

    internal val _commentaryText = MutableStateFlow<String?>(null)
    val commentaryText = _commentaryText.asStateFlow()
    internal val _isCommentaryLoading = MutableStateFlow(false)
    val isCommentaryLoading = _isCommentaryLoading.asStateFlow()
    /**
     * Verse ranges as (from, to) pairs, filled by the loadCommentaryRanges helper for the current
     * book and chapter.
     */
    internal val _commentaryRanges = MutableStateFlow<List<Pair<Int, Int>>>(emptyList())
    val commentaryRanges = _commentaryRanges.asStateFlow()

    // Cache de disponibilidade de comentários por versículo (fileName -> hasContent)
    private val _commentaryAvailability = MutableStateFlow<Map<String, Boolean>>(emptyMap())
    val commentaryAvailability = _commentaryAvailability.asStateFlow()

    /**
     * Null means no pending scroll; the UI reports through onScrolledToVerse once it has scrolled,
     * which sets this back to null so the same jump does not run again.
     */
    internal val _scrollToVerse = MutableStateFlow<Int?>(null)
    val scrollToVerse = _scrollToVerse.asStateFlow()

    // Referências Temáticas
    private val topicalManager = TopicalManager(application)
    private val _verseTopics = MutableStateFlow<List<Pair<Int, String>>>(emptyList())
    val verseTopics = _verseTopics.asStateFlow()
    private val _isTopicalLoading = MutableStateFlow(false)
    val isTopicalLoading = _isTopicalLoading.asStateFlow()

    // Guarda o versículo para o qual estamos exibindo as referências temáticas
    private val _selectedTopicalVerse = MutableStateFlow<BibleVerse?>(null)
    val selectedTopicalVerse = _selectedTopicalVerse.asStateFlow()

    // Anotações (Notas e Destaques) do capítulo atual
    internal val _chapterAnnotations = MutableStateFlow<List<BibleAnnotation>>(emptyList())
    val chapterAnnotations = _chapterAnnotations.asStateFlow()

    // Gerenciador de Dicionários Globais
    internal val myBibleManager = MyBibleManager(application)
    /**
     * Stays at its initial value until the init block finds a dictionary; the Strong's lookup
     * depends on this file name.
     */
    internal var selectedDictionaryFile: String = ""
    private val _selectedDefinition = MutableStateFlow<String?>(null)
    val selectedDefinition = _selectedDefinition.asStateFlow()
    private val _selectedStrongWord = MutableStateFlow<String?>(null)
    val selectedStrongWord = _selectedStrongWord.asStateFlow()

    /**
     * LIST shows the notes for the selected range, while EDIT shows the editor for
     * _currentAnnotation, or for a new note when that is null.
     */
    enum class NoteSheetMode { LIST, EDIT }
    private val _noteSheetMode = MutableStateFlow(NoteSheetMode.LIST)
    val noteSheetMode = _noteSheetMode.asStateFlow()

    private val _selectedNoteRange = MutableStateFlow<Pair<Int, Int>?>(null)
    val selectedNoteRange = _selectedNoteRange.asStateFlow()
    private val _currentAnnotation = MutableStateFlow<BibleAnnotation?>(null)
    val currentAnnotation = _currentAnnotation.asStateFlow()

    // Filtra anotações relevantes para a seleção atual (notas que sobrepõem o range)
    val currentRangeNotes: StateFlow<List<BibleAnnotation>> = combine(
        _chapterAnnotations, _selectedNoteRange
    ) { all, range ->
        if (range == null) {
            emptyList()
        } else {
            all.filter { it.type == "note" && it.fromVerse <= range.second && it.toVerse >= range.first }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Internal and not used in this class, where it stays null.
     */
    internal var chapterReadJob: Job? = null

    init {
        // Each collector is launched in viewModelScope, so it runs until the view model is cleared
        // and receives this view model so that it can write the internal flows.
        viewModelScope.launch { settingsViewModel.availableBibles.collect(AvailableBiblesCollector(this@BibleViewModel)) }

        // Reage à seleção de referências cruzadas para garantir que o manager use o arquivo certo
        viewModelScope.launch { settingsViewModel.selectedCrossRefFile.collect(CrossReferenceCollector(this@BibleViewModel)) }

        viewModelScope.launch { settingsViewModel.bibleVersion.collect(BibleSelectionCollector(this@BibleViewModel)) }
        // Atualiza indicadores de comentário e dados quando livro/capítulo mudam
        combine(settingsViewModel.selectedCommentary, _selectedBook, _selectedChapter) { _, book, chapter ->
            if (book != null) {
                loadCommentaryRanges(book.id, chapter)
                loadChapterAnnotations(book.id, chapter)
            }
        }.launchIn(viewModelScope)

        // Lists the dictionaries on the IO dispatcher, then picks one: the first whose file name
        // contains "strong" in any letter case, otherwise the first in the list. When the list is
        // empty, no dictionary is selected or opened.
        viewModelScope.launch {
            val dictionaries = withContext(Dispatchers.IO) {
                listDictionaries()
            }
            // Prioridade para Strong's, se existir
            val strongs = dictionaries.find { it.fileName.contains("strong", ignoreCase = true) }
            val dictionaryFile = strongs?.fileName ?: dictionaries.firstOrNull()?.fileName
            if (dictionaryFile != null) {
                selectedDictionaryFile = dictionaryFile
                myBibleManager.ensureDictOpen(dictionaryFile)
            }
        }

        // Recarrega os subtítulos do capítulo atual quando o arquivo de subtítulos muda
        viewModelScope.launch { settingsViewModel.selectedSubtitlesFile.collect(SubtitlesCollector(this@BibleViewModel)) }

        // Combina mudanças de livro/capítulo para chamar a lógica de progresso
        viewModelScope.launch {
            // Book and chapter are paired so that a change to either saves the position, and the
            // pair is saved only once a book is selected.
            combine(_selectedBook, _selectedChapter) { book, chapter -> book to chapter }
                .collect { (book, chapter) ->
                    // Salva o progresso de leitura
                    if (book != null) settingsViewModel.updateLastPosition(book.id, chapter)
                }
        }
        // pairBookWithChapter and BookChapterCollector receive every book and chapter change,
        // including those made by selectBookAndChapter.
        viewModelScope.launch { combine(_selectedBook, _selectedChapter, ::pairBookWithChapter).collect(BookChapterCollector(this@BibleViewModel)) }
    }

    internal fun loadSubtitles(bookId: Int, chapter: Int) {
        // Bibles that carry their own subtitles take priority; otherwise the separate subtitles
        // file chosen in settings is read at the moment of the call, so a later change of file
        // needs a new call, which the SubtitlesCollector in init handles.
        viewModelScope.launch(Dispatchers.IO) {
            if (bibleManager.supportsSubtitles()) {
                _subtitles.value = bibleManager.getSubtitles(bookId, chapter)
            } else {
                val file = settingsViewModel.selectedSubtitlesFile.value
                _subtitles.value = subtitleManager.getSubtitles(bookId, chapter, file)
            }
        }
    }

    internal fun loadBookIntroduction(bookId: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Clears the introduction for Bibles without introductions so the text of an earlier
            // Bible does not stay on screen.
            if (bibleManager.supportsIntroductions()) {
                _bookIntroduction.value = bibleManager.getBookIntroduction(bookId)
            } else {
                _bookIntroduction.value = null
            }
        }
    }

    private var chapterAnnotationsJob: Job? = null

    private fun loadChapterAnnotations(bookId: Int, chapter: Int) {
        // Cancels the earlier collection first, so the annotations flow of a previous chapter
        // cannot keep overwriting _chapterAnnotations after the user moves on. The DAO result is
        // collected as a flow, so later database changes to this chapter show up without a reload.
        chapterAnnotationsJob?.cancel()
        chapterAnnotationsJob = viewModelScope.launch {
            annotationDao.getAnnotationsForChapter(bookId, chapter).collect(ChapterAnnotationsCollector(this@BibleViewModel))
        }
    }

    internal fun loadCommentaryRanges(bookId: Int, chapter: Int) {
        viewModelScope.launch {
            // Calls the three-argument top-level loadCommentaryRanges, not this method, because
            // the extra view model argument selects that overload.
            loadCommentaryRanges(bookId, chapter, this@BibleViewModel)
        }
    }

    /**
     * Book and chapter are taken before the coroutine starts, so a quick navigation cannot change
     * which chapter gets toggled. The read flag, however, is read inside the coroutine.
     */
    fun toggleCurrentChapterRead() {
        val book = _selectedBook.value ?: return
        val chapter = _selectedChapter.value
        viewModelScope.launch(Dispatchers.IO) {
            val isRead = _isCurrentChapterRead.value
            val currentUser = supabase.auth.currentSessionOrNull()?.user
            val uid = currentUser?.id
            // The local write always happens first. The push to the server happens only for a
            // signed-in user, and its failure is swallowed, so the chapter stays marked offline.
            if (isRead) readingPlanDao.softUnmarkChapterRead(book.id, chapter)
            else readingPlanDao.markChapterRead(ReadChapter(book.id, chapter, userId = uid))
            if (uid != null) {
                try {
                    syncRepository.pushReadChapters(uid)
                } catch (e: Exception) {
                    // Falha de sincronização não desfaz a marcação local
                }
            }
        }
    }

    fun selectBookAndChapter(bookId: Int, chapter: Int = 1, scrollToVerse: Int? = null) {
        viewModelScope.launch {
            // Searches the already loaded _books list, so an unknown bookId sets the selected book
            // to null and skips all the loading below.
            val book = _books.value.find { it.id == bookId }
            _selectedBook.value = book
            book?.let {
                try {
                    val count = bibleManager.getChapterCount(it.id)
                    _chapterCount.value = count
                    val minChapter = if (bibleManager.supportsIntroductions()) 0 else 1
                    // Keeps the chapter in range. For example, chapter 60 in a 50-chapter book
                    // becomes 50, chapter 0 becomes 1 when there are no introductions, and a count
                    // of 0 still allows chapter 1. The coerced value is used for every later load.
                    _selectedChapter.value = chapter.coerceIn(minChapter, if (count > 0) count else 1)
                    // A selection belongs to the chapter it was made in, so it is cleared on every
                    // navigation.
                    _selectedVerses.value = emptySet()
                    if (_selectedChapter.value == 0) {
                        // Se for capítulo 0, não carrega versículos (apenas introdução)
                        _verses.value = emptyList()
                    } else {
                        _verses.value = bibleManager.getVerses(it.id, _selectedChapter.value)
                    }
                    loadSubtitles(it.id, _selectedChapter.value)
                    loadBookIntroduction(it.id)
                    loadCommentaryRanges(it.id, _selectedChapter.value)
                    loadChapterAnnotations(it.id, _selectedChapter.value)
                    // Falls back to verse 1 so that each navigation scrolls to the top of the new
                    // chapter.
                    _scrollToVerse.value = scrollToVerse ?: 1
                    Log.d("BibleViewModel", "Navegando para $bookId ${_selectedChapter.value}:$scrollToVerse")
                    // Salva a última posição no DataStore
                    settingsViewModel.updateLastPosition(it.id, _selectedChapter.value)
                    // Keeps guided reading in step when the user reaches a chapter of the session
                    // by other means: the first matching entry becomes current and is marked read.
                    // When the index already matches, as it does after nextGuidedChapter, nothing
                    // is marked here.
                    val session = _guidedReadingSession.value
                    if (session != null) {
                        val index = session.chapters.indexOfFirst { chap ->
                            chap.bookId == bookId && chap.chapter == _selectedChapter.value
                        }
                        if (index >= 0 && index != session.currentIndex) {
                            _guidedReadingSession.value = session.copy(currentIndex = index)
                            markGuidedChapterAsRead(bookId, _selectedChapter.value)
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while loading leaves the book selected but with a chapter count
                    // of 0, which also stops nextChapter from moving forward.
                    _chapterCount.value = 0; e.printStackTrace()
                }
            }
        }
    }

    fun onScrolledToVerse() {
        _scrollToVerse.value = null
    }

    suspend fun fetchChapterCount(bookId: Int): Int = bibleManager.getChapterCount(bookId)

    /**
     * Stops at the last chapter; because the count is 0 after a load failure, the comparison then
     * never passes.
     */
    fun nextChapter() { val book = _selectedBook.value ?: return; if (_selectedChapter.value < _chapterCount.value) selectBookAndChapter(book.id, _selectedChapter.value + 1) }

    fun previousChapter() {
        val book = _selectedBook.value ?: return
        // Chapter 0, the introduction, is reachable going backwards only for Bibles that support
        // introductions.
        val minChapter = if (bibleManager.supportsIntroductions()) 0 else 1
        if (_selectedChapter.value > minChapter) {
            selectBookAndChapter(book.id, _selectedChapter.value - 1)
        }
    }

    fun toggleFullscreen() { _isFullscreen.value = !_isFullscreen.value }

    fun toggleVerseSelection(verse: BibleVerse) {
        _selectedVerses.update { currentSet ->
            if (currentSet.contains(verse)) currentSet - verse else currentSet + verse
        }
    }

    fun clearSelection() { _selectedVerses.value = emptySet() }

    fun copyToClipboard(context: Context, verses: Set<BibleVerse>) {
        if (verses.isEmpty()) return
        // Example: selecting verses 5 and 3 of chapter 3 copies "3. …" and "5. …" each on its own
        // line, then a blank line and "(Book 3:3-5)". The reference spans first to last verse even
        // if verses in between were not selected.
        val sorted = verses.sortedBy { it.verse }
        
        // Usa o nome do livro atual
        val bookName = _selectedBook.value?.name ?: ""
        val chapter = _selectedChapter.value
        
        // Um versículo por linha, seguido da referência
        val textToCopy = sorted.joinToString("") { "${it.verse}. ${StrongParser.stripMetadataTags(it.text)}\n" }.plus(
            "\n(${if (sorted.size == 1) "$bookName $chapter:${sorted.first().verse}" else "$bookName $chapter:${sorted.first().verse}-${sorted.last().verse}"})"
        )
        
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Bíblia - Bíblia do Semeador", textToCopy))
        viewModelScope.launch { _uiEvent.emit("Texto copiado para a área de transferência!") }
    }

    fun saveHighlight(verses: Set<BibleVerse>, color: Color) {
        viewModelScope.launch {
            val book = _selectedBook.value ?: return@launch
            val bookId = book.id
            val chapter = _selectedChapter.value
            // Masking with 0xFFFFFF drops the alpha byte, so for example an ARGB of 0xFFFFEB3B is
            // stored as "#FFEB3B".
            val colorHex = "#%06X".format(0xFFFFFF and color.toArgb())

            // Only verse numbers are kept, so all of them are taken to belong to the currently
            // selected book and chapter.
            val sortedVerses = verses.map { it.verse }.sorted()
            if (sortedVerses.isEmpty()) return@launch

            // Substitui o destaque anterior de cada versículo pelo novo
            sortedVerses.forEach { v ->
                annotationDao.deleteSpecificAnnotation(bookId, chapter, v, "highlight")
                annotationDao.insert(
                    BibleAnnotation(
                        book = bookId,
                        chapter = chapter,
                        fromVerse = v,
                        toVerse = v,
                        type = "highlight",
                        color = colorHex
                    )
                )
            }

            // Limpa a seleção APÓS as operações no banco
            clearSelection()
        }
    }

    /**
     * State is reset right away so the sheet shows loading instead of the previous verse's text.
     * The availability check and the text load run as separate coroutines in no fixed order.
     */
    fun showCommentaryFor(verse: BibleVerse, explicitFile: String? = null) {
        _selectedCommentaryVerse.value = verse
        _commentaryText.value = null; _isCommentaryLoading.value = true

        checkCommentaryAvailability(verse)
        viewModelScope.launch {
            // Calls the top-level showCommentaryFor overload that takes the view model, not this
            // method, and passes explicitFile to it.
            showCommentaryFor(explicitFile, this@BibleViewModel, verse)
        }
    }

    private fun checkCommentaryAvailability(verse: BibleVerse) {
        viewModelScope.launch(Dispatchers.IO) {
            // Takes the list of commentaries at the moment of the call and replaces the whole map
            // at the end, so entries from an earlier verse do not remain.
            val commentaries = settingsViewModel.availableCommentaries.value
            val availability = mutableMapOf<String, Boolean>()
            commentaries.forEach { version ->
                availability[version.fileName] =
                    commentaryManager.hasAnyContentForPassage(
                        version.fileName, verse.bookId, verse.chapter, verse.verse)
            }
            _commentaryAvailability.value = availability
        }
    }

    /**
     * Resets everything the commentary sheet shows, except the loading flag.
     */
    fun clearCommentary() { _selectedCommentaryVerse.value = null; _commentaryText.value = null; _commentaryAvailability.value = emptyMap() }

    fun loadCrossReferences(verse: BibleVerse) {
        Log.d("BibleViewModel", "Carregando referências cruzadas para ${verse.bookId} ${verse.chapter}:${verse.verse}")
        // The flags are reset on the caller's thread before the lookup starts on IO, so the UI
        // never shows the previous verse's references while loading.
        _isXRefLoading.value = true
        _crossReferences.value = emptyList() // Limpa anterior
        
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Resolves to the top-level loadCrossReferences taking the view model, which
                // writes the results into the internal flows.
                loadCrossReferences(this@BibleViewModel, verse)
            }
        }
    }

    fun clearCrossReferences() {
        _crossReferences.value = emptyList()
    }

    fun loadComparison(versions: List<com.syvivik.bibliadosemeador.BibleVersion>, verses: Set<BibleVerse>) {
        // Nothing is loaded unless at least one version and one verse are given.
        if (versions.isEmpty() || verses.isEmpty()) return
        _isCompareLoading.value = true
        _compareResults.value = emptyList()
        // Book and chapter come from the lowest-numbered verse, so all selected verses are taken
        // to be in the same chapter.
        val sorted = verses.sortedBy { it.verse }
        val bookId = sorted.first().bookId
        val chapter = sorted.first().chapter

        viewModelScope.launch(Dispatchers.IO) {
            loadComparison(versions, this@BibleViewModel, sorted, bookId, chapter)
        }
    }

    fun clearComparison() {
        _compareResults.value = emptyList()
        _isCompareLoading.value = false
    }

    fun loadTopicsForVerse(verse: BibleVerse) {
        _selectedTopicalVerse.value = verse
        _isTopicalLoading.value = true
        _verseTopics.value = emptyList()
        viewModelScope.launch(Dispatchers.IO) {
            // Opens the topical source before each query. Topics and the loading flag are set only
            // after the query returns, so a failing query leaves the loading flag set.
            topicalManager.open()
            val topics = topicalManager.getTopicsForVerse(verse.bookId, verse.chapter, verse.verse)
            _verseTopics.value = topics
            _isTopicalLoading.value = false
        }
    }

    fun clearTopical() { _selectedTopicalVerse.value = null; _verseTopics.value = emptyList() }

    fun fetchStrongDefinition(strong: String) {
        viewModelScope.launch {
            _selectedStrongWord.value = strong
            // The lookup runs on IO and the selected word is set first, so the sheet can show the
            // word before its definition arrives; a null result becomes a "not found" message that
            // includes the number.
            val definition = withContext(Dispatchers.IO) {
                findStrongDefinition(strong)
            }
            _selectedDefinition.value = definition ?: "Definição não encontrada para $strong"
        }
    }

    /**
     * Same lookup as fetchStrongDefinition; the verse parameter is not read.
     */
    fun onStrongClicked(strong: String, verse: BibleVerse) = fetchStrongDefinition(strong)

    fun clearDefinition() {
        _selectedDefinition.value = null
        _selectedStrongWord.value = null
    }

    /**
     * Opening notes for a range always starts in the list with no annotation being edited;
     * currentRangeNotes then filters to notes overlapping this range.
     */
    fun openNotesForRange(fromVerse: Int, toVerse: Int) {
        _selectedNoteRange.value = fromVerse to toVerse
        _noteSheetMode.value = NoteSheetMode.LIST
        _currentAnnotation.value = null
    }

    /**
     * NoteRangeAction is built for this view model and the clicked note, then invoked right away.
     */
    fun onNoteClicked(note: BibleAnnotation) = NoteRangeAction(this, note)()

    fun startNewNote() {
        _currentAnnotation.value = null
        _noteSheetMode.value = NoteSheetMode.EDIT
    }

    fun editNote(annotation: BibleAnnotation) {
        _currentAnnotation.value = annotation
        _noteSheetMode.value = NoteSheetMode.EDIT
    }

    fun closeNoteEditor() {
        _currentAnnotation.value = null
        _noteSheetMode.value = NoteSheetMode.LIST
    }

    fun deleteNote(annotation: BibleAnnotation) {
        viewModelScope.launch {
            // Deletes first and only then checks for a selected book, so the deletion happens even
            // with no book; the reload and message are skipped in that case.
            annotationDao.deleteById(annotation.id)
            val book = _selectedBook.value ?: return@launch
            loadChapterAnnotations(book.id, _selectedChapter.value)
            _uiEvent.emit("Anotação excluída")
        }
    }

    fun clearNote() {
        _selectedNoteRange.value = null
        _currentAnnotation.value = null
        _noteSheetMode.value = NoteSheetMode.LIST
        // Also clears the verse selection, since a note is usually opened from selected verses.
        clearSelection()
    }

    fun saveNote(title: String, content: String) {
        viewModelScope.launch {
            // Needs both a range and a book; without either the note is silently not saved.
            val range = _selectedNoteRange.value ?: return@launch
            val book = _selectedBook.value ?: return@launch
            val chapter = _selectedChapter.value
            // Example: range (4, 4) in chapter 2 gives "Book 2:4", and range (4, 7) gives "Book
            // 2:4-7".
            val refBase = if (range.first == range.second) "${book.name} $chapter:${range.first}"
            else "${book.name} $chapter:${range.first}-${range.second}"
            // Editing reuses the annotation's id and createdAt, so only updatedAt changes. A new
            // note uses id 0 and the current time for both timestamps, and a blank title is stored
            // as "Sem título".
            val existingId = _currentAnnotation.value?.id ?: 0L
            annotationDao.insert(BibleAnnotation(id = existingId, book = book.id, chapter = chapter, fromVerse = range.first, toVerse = range.second, reference = refBase, title = if (title.isBlank()) "Sem título" else title, content = content, type = "note", createdAt = _currentAnnotation.value?.createdAt ?: System.currentTimeMillis(), updatedAt = System.currentTimeMillis()))
            _currentAnnotation.value = null
            _noteSheetMode.value = NoteSheetMode.LIST
            loadChapterAnnotations(book.id, chapter)
            _uiEvent.emit("Anotação salva com sucesso!")
        }
    }

    // --- LEITURA GUIADA ---

    fun startGuidedReading(planId: String, planName: String, day: Int, chapters: List<GuidedChapter>) {
        // A session with no chapters is never started, so code that reads the session can rely on
        // chapters having a first element.
        if (chapters.isEmpty()) return
        val session = GuidedReadingSession(planId, planName, day, chapters, currentIndex = 0)
        _guidedReadingSession.value = session
        val first = chapters.first()
        selectBookAndChapter(first.bookId, first.chapter)
        // selectBookAndChapter does not mark this chapter itself: its coroutine runs after the
        // session is set, finds index 0 equal to currentIndex and skips marking, so it is marked
        // here.
        markGuidedChapterAsRead(first.bookId, first.chapter) // Marca o primeiro como lido imediatamente
    }

    fun nextGuidedChapter() {
        val session = _guidedReadingSession.value ?: return
        // The index is updated before navigating so the session check in selectBookAndChapter sees
        // it as current and does not mark it a second time.
        if (session.currentIndex < session.chapters.size - 1) {
            val newIndex = session.currentIndex + 1
            _guidedReadingSession.value = session.copy(currentIndex = newIndex)
            val next = session.chapters[newIndex]
            selectBookAndChapter(next.bookId, next.chapter)
            markGuidedChapterAsRead(next.bookId, next.chapter) // Marca o cap atual como lido automaticamente
        }
    }

    /**
     * Going back does not mark the earlier chapter as read again.
     */
    fun prevGuidedChapter() {
        val session = _guidedReadingSession.value ?: return
        if (session.currentIndex > 0) {
            val newIndex = session.currentIndex - 1
            _guidedReadingSession.value = session.copy(currentIndex = newIndex)
            val prev = session.chapters[newIndex]
            selectBookAndChapter(prev.bookId, prev.chapter)
        }
    }

    fun finishGuidedReading(onFinished: (String, Int) -> Unit) {
        val session = _guidedReadingSession.value ?: return
        // The session is cleared before the callback runs, so the callback sees no active guided
        // reading.
        _guidedReadingSession.value = null
        onFinished(session.planId, session.day)
    }

    fun cancelGuidedReading() {
        _guidedReadingSession.value = null
    }

    private fun markGuidedChapterAsRead(bookId: Int, chapter: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val uid = supabase.auth.currentSessionOrNull()?.user?.id
            // Marks read even when no user is signed in; the userId is then null and sync is
            // skipped. Sync failures are swallowed, as in toggleCurrentChapterRead.
            readingPlanDao.markChapterRead(ReadChapter(bookId, chapter, userId = uid))
            if (uid != null) {
                try {
                    syncRepository.pushReadChapters(uid)
                } catch (e: Exception) {
                    // Falha de sincronização não desfaz a marcação local
                }
            }
        }
    }

    /**
     * Closes every manager opened as a field, once the view model's scope and its coroutines are
     * finished.
     */
    override fun onCleared() { super.onCleared(); subtitleManager.close(); commentaryManager.close(); bibleManager.close(); crossReferenceManager.close(); myBibleManager.close(); topicalManager.close() }
}
