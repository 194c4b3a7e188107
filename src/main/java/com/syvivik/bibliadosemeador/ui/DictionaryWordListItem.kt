/*
 * Renders one row of a lazy dictionary list: the entry at the given index is shown as a clickable
 * word that passes that entry to the callback, followed by a faded divider inset 16dp on each
 * side.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.DictionaryEntry

internal class DictionaryWordListItem(
    private val items: List<DictionaryEntry>,
    private val onWordClick: (DictionaryEntry) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Direct indexing throws IndexOutOfBoundsException if index lies outside 0 until
        // items.size.
        val entry = items[index]
        WordListItem(entry.word) { onWordClick(entry) }
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f)
        )
    }
}
