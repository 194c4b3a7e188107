package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState

import com.syvivik.bibliadosemeador.PlanDay
import com.syvivik.bibliadosemeador.PredefinedPlanInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadPlanPreview(
    viewModel: ReadingPlanViewModel,
    info: PredefinedPlanInfo,
    previewDays: MutableState<List<PlanDay>>,
    isLoading: MutableState<Boolean>,
) {
    val days = viewModel.loadPlanDays(info.fileName)
    // Days are stored before isLoading is cleared, so loading never ends without them; if loading
    // throws, neither state changes. Both are written on the main thread, where the screen reads them.
    withContext(Dispatchers.Main) {
        previewDays.value = days
        isLoading.value = false
    }
}
