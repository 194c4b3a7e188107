/*
 * Draws one square letter cell of an index grid. The letter at the given position is looked up in
 * an observed map of topic counts. Only letters with a nonzero count get a clickable,
 * primary-colored surface; the rest are disabled and faded.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

class TopicalIndexLetterItem(
    private val items: List<Char>,
    private val viewModel: TopicalViewModel,
    private val onLetterClick: (Char) -> Unit,
    private val alphabetIndexDelegate: androidx.compose.runtime.State<Map<Char, Int>>,
) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.foundation.lazy.grid.LazyGridItemScope,
        index: Int,
    ) {
        val letter = items[index]
        // Reading the State by delegation inside this composable makes the cell recompose whenever
        // the map changes.
        val alphabetIndexMap by alphabetIndexDelegate
        // A letter missing from the map counts as 0, so it shows a count of 0 and stays disabled.
        val topicCount = alphabetIndexMap[letter] ?: 0
        // Só letras com tópicos ficam clicáveis e destacadas.
        val hasTopics = topicCount > 0
        // The same shape clips the clickable area and draws the Surface, so the click ripple stays
        // inside the rounded corners.
        val shape = RoundedCornerShape(12.dp)
        Surface(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(shape)
                .clickable(
                    enabled = hasTopics,
                    onClick = remember(viewModel, letter, onLetterClick) {
                        // This object is remembered per view model, letter and callback, so it is
                        // reused across recompositions until one of these changes.
                        TopicalIndexLetterClick(viewModel, letter, onLetterClick)
                    },
                ),
            shape = shape,
            color = if (hasTopics) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
            },
        ) {
            TopicalIndexLetterContent(letter, hasTopics, topicCount)
        }
    }
}
