/*
 * Renders one lazy-list row per series index as an ItemCard. Edit puts that series into the shared
 * editingSeries state, and delete passes it to onDelete.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syvivik.bibliadosemeador.Series

internal class SeriesItemContent(
    private val items: List<Series>,
    private val onDelete: (Series) -> Unit,
    private val editingSeries: MutableState<Series?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, so the list's item count must come from this same list.
        val series = items[index]
        ItemCard(
            name = series.name,
            description = series.description,
            onEdit = { editingSeries.value = series },
            onDelete = { onDelete(series) },
        )
    }
}
