/*
 * Draws one row of a book list inside a lazy list, using the book at the given index of items. The
 * two MutableState holders are shared with the code that shows the sheet. The row reads the
 * selected book to choose its highlight. On a tap it writes both the book and the chapter.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvivik.bibliadosemeador.BibleBook

class SimpleBibleSheetBooksItemContent(
    private val items: List<BibleBook>,
    private val tempSelectedBookDelegate: MutableState<BibleBook?>,
    private val tempSelectedChapterDelegate: MutableState<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val book = items[index]
        // Books are compared by id rather than by instance, so a different object with the same id
        // still highlights the row. With no selection (null), no row matches.
        val isSelected = tempSelectedBookDelegate.value?.id == book.id
        val backgroundColor =
            if (isSelected) {
                MaterialTheme.colorScheme.primaryContainer
            } else {
                Color.Transparent
            }

        Surface(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Picking a book resets the chapter to the first one
                        tempSelectedBookDelegate.value = book
                        tempSelectedChapterDelegate.value = 1
                    },
            shape = RoundedCornerShape(8.dp),
            color = backgroundColor,
        ) {
            // A selected row has a primaryContainer background with bold primary text. Any other
            // row has a transparent surface with normal-weight onSurface text.
            Text(
                text = book.name,
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                color =
                    if (isSelected) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    },
                fontSize = 16.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}
