package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.syvivik.bibliadosemeador.PreacherResourceWithReferences

/**
 * Cards are never shown as selected; a click selects the resource and opens the detail sheet.
 */
class MobileResourceItemContent(
    private val items: List<Any?>,
    private val viewModel: PreacherResourceViewModel,
    private val showDetailSheetMobileDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Throws if an item is not a PreacherResourceWithReferences.
        val resourceWithReferences = items[index] as PreacherResourceWithReferences
        // showDetailSheetMobileDelegate is not a key, so the remembered handler keeps the
        // instance it was built with.
        val onSelect: () -> Unit = remember(viewModel, resourceWithReferences) {
            {
                viewModel.selectResource(resourceWithReferences.resource.id)
                showDetailSheetMobileDelegate.value = true
            }
        }
        PreacherResourceCard(resourceWithReferences, false, onSelect)
    }
}
