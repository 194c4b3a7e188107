/*
 * Renders the series at a list index as a HomeSeriesCard with its sermon count. A series missing
 * from the count map shows 0. The map is read through State.value during composition, so a change
 * in the counts recomposes this item. The click handler is remembered per callback and series, so
 * one SeriesClick is reused until either of them changes.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syvivik.bibliadosemeador.Series

class SeriesItemsContent(
    private val items: List<Series>,
    private val onSeriesClick: (String) -> Unit,
    private val seriesSermonCounts: State<Map<String, Int>>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        val series = items[index]
        val num = seriesSermonCounts.value[series.id] ?: 0
        HomeSeriesCard(series, num, remember(onSeriesClick, series) { SeriesClick(onSeriesClick, series) })
    }
}
