/*
 * Renders one topic row of a lazy list, followed by a half-transparent divider. A click on the row
 * runs an action that loads the topic's detail and then forwards the topic to the callback.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class TopicalLetterTopicItem(
    private val items: List<String>,
    private val viewModel: TopicalViewModel,
    private val onTopicClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: androidx.compose.foundation.lazy.LazyItemScope,
        index: Int,
    ) {
        val topic = items[index]
        // This is keyed on all three inputs so a stale topic or callback is never reused.
        val topicClickAction = remember(viewModel, topic, onTopicClick) {
            TopicalTopicClickAction(viewModel, topic, onTopicClick)
        }
        TopicListItem(line = topic, onClick = topicClickAction)
        HorizontalDivider(
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
        )
    }
}
