package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syvivik.bibliadosemeador.ReadingPlan

internal class PlanListItemContent(
    private val items: List<ReadingPlan>,
    private val viewModel: ReadingPlanViewModel,
    private val onPlanClick: (ReadingPlan) -> Unit,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // The scope parameter is unused; an index outside items makes this lookup throw.
        val plan = items[index]
        // The click callback is kept across recompositions until the handler or the plan changes.
        ActivePlanCard(plan, viewModel, remember(onPlanClick, plan) { { onPlanClick(plan) } })
    }
}
