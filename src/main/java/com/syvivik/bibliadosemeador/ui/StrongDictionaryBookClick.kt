package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.syvivik.bibliadosemeador.MyBibleBook
import com.syvivik.bibliadosemeador.SelectionStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StrongDictionaryBookClick(
    private val book: MyBibleBook,
    private val scope: CoroutineScope,
    private val tempSelectedBookState: MutableState<MyBibleBook?>,
    private val selectionStepState: MutableState<SelectionStep>,
    private val viewModel: StrongViewModel,
    private val tempChapterCountState: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        tempSelectedBookState.value = book
        // The step moves to CHAPTER at once, while tempChapterCountState keeps its previous value
        // until fetchChapterCount returns.
        selectionStepState.value = SelectionStep.CHAPTER
        // Load the chapter count of the chosen book in the background
        scope.launch {
            // Only the book still selected sets the count, so an earlier book's fetch that finishes last is dropped.
            val chapterCount = viewModel.fetchChapterCount(book.id)
            if (tempSelectedBookState.value == book) tempChapterCountState.value = chapterCount
        }
    }
}
