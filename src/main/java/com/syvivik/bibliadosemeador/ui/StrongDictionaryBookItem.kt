/*
 * Shows one row of a lazy list of Strong dictionary books. The item reads the book at the given
 * index and shows its name as full-width clickable text. Clicking the row runs a
 * StrongDictionaryBookClick. The handler is built with the book, coroutine scope, view model and
 * the three MutableState holders, which are passed in exactly as the caller supplied them.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syvivik.bibliadosemeador.MyBibleBook
import com.syvivik.bibliadosemeador.SelectionStep

import kotlinx.coroutines.CoroutineScope

class StrongDictionaryBookItem(
    private val items: List<MyBibleBook>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: StrongViewModel,
    private val tempSelectedBookState: MutableState<MyBibleBook?>,
    private val selectionStepState: MutableState<SelectionStep>,
    private val tempChapterCountState: MutableState<Int>
) {
    @Composable
    operator fun invoke(index: Int) {
        // The index must lie within items, or List indexing throws IndexOutOfBoundsException.
        val book = items[index]
        // The click handler is kept across recompositions until the book, scope or view model changes
        val onBookClick = remember(book, coroutineScope, viewModel) {
            StrongDictionaryBookClick(book, coroutineScope, tempSelectedBookState, selectionStepState, viewModel, tempChapterCountState)
        }
        // clickable comes before padding in the modifier chain, so the 16dp padding is part of the
        // touch area and the whole row responds to taps.
        Text(text = book.name,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onBookClick)
                .padding(16.dp),
            fontSize = 18.sp)
    }
}
