/*
 * On each emission, reloads subtitles for the selected book and chapter; nothing happens while no
 * book is selected.
 */
package com.syvivik.bibliadosemeador.ui

import kotlinx.coroutines.flow.FlowCollector

internal class SubtitlesCollector(private val viewModel: BibleViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        viewModel._selectedBook.value?.let { book ->
            viewModel.loadSubtitles(book.id, viewModel._selectedChapter.value)
        }
    }
}
