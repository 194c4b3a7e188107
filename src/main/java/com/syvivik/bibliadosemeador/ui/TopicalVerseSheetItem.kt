/*
 * Draws one lazy-list entry: takes the pair at index, passes its text to TopicalTopicItem, and
 * hands the whole pair to onTopicClick.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class TopicalVerseSheetItem(
    private val items: List<Pair<*, String>>,
    private val onTopicClick: (Pair<*, String>) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items' bounds, or the list lookup throws IndexOutOfBoundsException.
        val item = items[index]
        TopicalTopicItem(item.second) { onTopicClick(item) }
    }
}
