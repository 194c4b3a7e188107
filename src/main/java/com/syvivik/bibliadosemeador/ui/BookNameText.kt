/*
 * Renders one Bible book name as padded 16sp text. When isSelected is true it is bold in the
 * theme's primary color, otherwise normal weight in onSurface. Callers use BibleBookContent, which
 * builds the private wrapper and calls Content.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvivik.bibliadosemeador.BibleBook

private class BookNameText(private val book: BibleBook, private val isSelected: Boolean) {
    @Composable
    fun Content() {
        Text(
            text = book.name,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
            fontSize = 16.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
internal fun BibleBookContent(book: BibleBook, isSelected: Boolean) {
    // The wrapper holds no state, so building a new one on each recomposition loses nothing.
    BookNameText(book, isSelected).Content()
}
