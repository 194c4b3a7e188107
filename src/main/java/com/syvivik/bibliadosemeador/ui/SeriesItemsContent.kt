package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syvivik.bibliadosemeador.Series

class SeriesItemsContent(
    private val items: List<Series>,
    private val onSeriesClick: (String) -> Unit,
    private val seriesSermonCounts: State<Map<String, Int>>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changedFlags
        // The scope is compared here only when the caller left its bits at zero. 4 means changed
        // and 2 means unchanged. The index uses 32 and 16.
        if ((changedFlags and 6) == 0) {
            dirty = changedFlags or if (composer.changed(lazyItemScope)) 4 else 2
        }
        if ((changedFlags and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skipped only when dirty and 147 equals 146, meaning both scope and index are reported
        // unchanged.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            val series = items[index]
            composer.startReplaceGroup(-924427067)
            // A series missing from the counts map shows 0 sermons.
            val num = seriesSermonCounts.value[series.id] ?: 0
            // The count is not part of this check, so only a changed callback or series rebuilds
            // the SeriesClick.
            val changed = composer.changed(onSeriesClick) or composer.changed(series)
            var rememberedValue = composer.rememberedValue()
            if (changed || rememberedValue === Composer.Empty) {
                rememberedValue = SeriesClick(onSeriesClick, series)
                composer.updateRememberedValue(rememberedValue)
            }
            HomeSeriesCard(series, num, rememberedValue as () -> Unit, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
