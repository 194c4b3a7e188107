/*
 * Renders one row of a lazy list of Bible books as a full-width rounded surface that highlights
 * when its book is the temporarily selected one, and runs a remembered click action on tap.
 * Selection is compared by id, so a different book instance with the same id still shows as
 * selected.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syvivik.bibliadosemeador.BibleBook

@Composable
internal fun LazyItemScope.BibleBookItem(
    index: Int,
    items: List<BibleBook>,
    tempSelectedBook: MutableState<BibleBook?>,
    tempSelectedChapter: MutableState<Int?>
) {
    // Throws IndexOutOfBoundsException if index lies outside items, so the caller must pass an
    // index taken from this same list.
    val book = items[index]
    val selectedBook = tempSelectedBook.value
    val isSelected = selectedBook?.id == book.id
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                onClick = remember(book) {
                    // Keyed only on book, so the action object is rebuilt only when the row shows
                    // a different book.
                    BibleBookClickAction(book, tempSelectedBook, tempSelectedChapter)
                }
            ),
        shape = RoundedCornerShape(8.dp),
        color = if (isSelected) {
            MaterialTheme.colorScheme.primaryContainer
        } else {
            Color.Transparent
        }
    ) {
        BibleBookContent(
            book = book,
            isSelected = isSelected
        )
    }
}
