package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.syvivik.bibliadosemeador.PreacherResourceWithReferences

/**
 * One PreacherResourceCard per resource, marked selected when its id matches the selected
 * resource.
 */
class ResourceItemContent(
    private val items: List<Any?>,
    private val viewModel: PreacherResourceViewModel,
    private val selectedResourceDelegate: State<PreacherResourceWithReferences?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changedFlags
        // Scope and index are compared only when the caller left their change bits unset.
        if (changedFlags and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (changedFlags and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws if an item is not a PreacherResourceWithReferences.
            val resourceWithReferences = items[index] as PreacherResourceWithReferences
            composer.startReplaceGroup(-463601821)
            // Compares ids, not instances, so another object with the same id still counts as
            // selected; a null selection matches nothing.
            val isSelected = `PreacherResourceScreen$lambda$8`(selectedResourceDelegate)?.resource?.id == resourceWithReferences.resource.id
            // isSelected is not an input, so the remembered handler depends only on viewModel and
            // the resource.
            val changed = composer.changedInstance(viewModel) or composer.changedInstance(resourceWithReferences)
            // Reuse the remembered click handler unless its inputs changed
            var action = composer.rememberedValue()
            if (changed || action == Composer.Empty) {
                action = ResourceSelectAction(viewModel, resourceWithReferences)
                composer.updateRememberedValue(action)
            }
            @Suppress("UNCHECKED_CAST")
            val onSelect = action as () -> Unit
            PreacherResourceCard(resourceWithReferences, isSelected, onSelect, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
