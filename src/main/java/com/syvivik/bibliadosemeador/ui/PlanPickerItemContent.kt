package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syvivik.bibliadosemeador.PredefinedPlanInfo

internal class PlanPickerItemContent(
    private val items: List<PredefinedPlanInfo>,
    private val onSelectPredefined: (PredefinedPlanInfo) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The scope parameter is unused; an index outside items makes this lookup throw.
        val plan = items[index]
        // The selection callback is kept across recompositions until the handler or the plan changes.
        PredefinedPlanPickerCard(plan, remember(onSelectPredefined, plan) { { onSelectPredefined(plan) } })
    }
}
