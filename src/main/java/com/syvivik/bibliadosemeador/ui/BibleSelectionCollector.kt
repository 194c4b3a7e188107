/*
 * On each selected Bible value, opens that Bible and loads its books. It then restores the saved
 * book and chapter and loads that chapter's verses, subtitles, introduction and commentary ranges
 * into view model state.
 */
package com.syvivik.bibliadosemeador.ui

import kotlinx.coroutines.flow.FlowCollector

//  3. COLETA DE SELEÇÃO, BÍBLIAS DISPONÍVEIS E LIVROS
internal class BibleSelectionCollector(private val viewModel: BibleViewModel) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        var selectedValue = value
        // The value may be a version id: a match swaps in that version's file name, and otherwise
        // the raw value is opened as given.
        val version = viewModel._availableBibles.value.find { it.id == selectedValue }
        if (version != null) {
            selectedValue = version.fileName
        }

        viewModel.bibleManager.open(selectedValue)
        val loadedBooks = viewModel.bibleManager.getAllBooks()
        viewModel._books.value = loadedBooks

        val savedBookId = viewModel.settingsViewModel.lastBookId.value
        val savedChapter = viewModel.settingsViewModel.lastChapter.value

        var targetBook = loadedBooks.find { it.id == savedBookId }
        if (targetBook == null) {
            // Falls back to book id 40, then to the first book; with no books, the previous
            // selection stays.
            targetBook = loadedBooks.find { it.id == 40 } ?: loadedBooks.firstOrNull()
        }

        targetBook?.let { book ->
            viewModel._selectedBook.value = book
            viewModel._chapterCount.value = viewModel.bibleManager.getChapterCount(book.id)
            // A zero count still gives the range 1..1; a saved chapter 30 in a 28-chapter book
            // becomes 28.
            val maxChapters = if (viewModel._chapterCount.value > 0) viewModel._chapterCount.value else 1
            viewModel._selectedChapter.value = savedChapter.coerceIn(1, maxChapters)
            viewModel._scrollToVerse.value = 1
        }

        viewModel._selectedBook.value?.let { book ->
            val chapterIndex = viewModel._selectedChapter.value
            viewModel._verses.value = viewModel.bibleManager.getVerses(book.id, chapterIndex)
            viewModel.loadSubtitles(book.id, chapterIndex)
            viewModel.loadBookIntroduction(book.id)
            viewModel.loadCommentaryRanges(book.id, chapterIndex)
        }
    }
}
