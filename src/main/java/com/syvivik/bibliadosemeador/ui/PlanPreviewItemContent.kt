/*
 * Draws the preview card for the plan day at a lazy-list index.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syvivik.bibliadosemeador.PlanDay

internal class PlanPreviewItemContent(
    private val items: List<PlanDay>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws before any card is drawn.
        PlanDayPreviewCard(items[index])
    }
}
