/*
 * Renders the resource at an index as a card, marked selected when its id equals the selected
 * resource's id. Clicking the card selects it through the view model.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.syvivik.bibliadosemeador.PreacherResourceWithReferences

class ResourceItemContent(
    private val items: List<Any?>,
    private val viewModel: PreacherResourceViewModel,
    private val selectedResourceDelegate: State<PreacherResourceWithReferences?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val resourceWithReferences = items[index] as PreacherResourceWithReferences
        // With no selection the left side is null, so no card is marked selected.
        val isSelected = selectedResourceDelegate.value?.resource?.id == resourceWithReferences.resource.id
        // The handler is keyed on the view model and item, so it is rebuilt only when either
        // changes.
        val onSelect: () -> Unit = remember(viewModel, resourceWithReferences) {
            { viewModel.selectResource(resourceWithReferences.resource.id) }
        }
        PreacherResourceCard(resourceWithReferences, isSelected, onSelect)
    }
}
