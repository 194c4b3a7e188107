/*
 * Renders the tag string at an index as a suggestion chip. When the tag equals the selected tag,
 * the chip is filled with the theme's secondary container colour; otherwise it is transparent. A
 * click sets or clears the tag filter in the view model.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

class TagItemContent(
    private val items: List<Any?>,
    private val viewModel: PreacherResourceViewModel,
    private val selectedTagDelegate: State<String?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The item must be a String; a null or other item makes this cast throw.
        val tag = items[index] as String
        // A null selection equals no tag, so no chip is filled.
        val isSelected = selectedTagDelegate.value == tag
        // Clicking the selected tag clears the tag filter; any other tag becomes the filter.
        val onTagSelect: () -> Unit = remember(viewModel, isSelected, tag) {
            { viewModel.setSelectedTag(if (isSelected) null else tag) }
        }
        SuggestionChip(
            onClick = onTagSelect,
            label = { Text(tag) },
            colors = SuggestionChipDefaults.suggestionChipColors(
                containerColor = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent
            ),
        )
    }
}
