/*
 * Keeps the current chapter's read flag in sync with the selected book and chapter by restarting
 * one watcher coroutine on each emission.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.lifecycle.viewModelScope
import com.syvivik.bibliadosemeador.BibleBook
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class BookChapterCollector(private val viewModel: BibleViewModel) :
    FlowCollector<Pair<BibleBook?, Int>> {
    override suspend fun emit(value: Pair<BibleBook?, Int>) {
        val (book, chapter) = value
        if (book != null) {
            // Cancelling first keeps a single watcher alive, so an older chapter's flag cannot
            // overwrite the new one.
            viewModel.chapterReadJob?.cancel()
            viewModel.chapterReadJob = viewModel.viewModelScope.launch {
                viewModel.readingPlanDao.isChapterRead(book.id, chapter).collect { isRead ->
                    viewModel._isCurrentChapterRead.value = isRead
                }
            }
        } else {
            // No book selected: stop the old watcher and report unread.
            viewModel.chapterReadJob?.cancel()
            viewModel._isCurrentChapterRead.value = false
        }
    }
}
