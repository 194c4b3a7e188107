package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.syvivik.bibliadosemeador.PreacherResourceWithReferences

/**
 * Cards are never shown as selected; the detail-sheet state is passed to the click action.
 */
class MobileResourceItemContent(
    private val items: List<Any?>,
    private val viewModel: PreacherResourceViewModel,
    private val showDetailSheetMobileDelegate: MutableState<Boolean>,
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
        // Skips the whole item when scope and index are both known unchanged.
        if (composer.shouldExecute(dirty and 0x93 != 0x92, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Throws if an item is not a PreacherResourceWithReferences.
            val resourceWithReferences = items[index] as PreacherResourceWithReferences
            composer.startReplaceGroup(-2099903575)
            // showDetailSheetMobileDelegate is not compared, so the remembered handler keeps the
            // instance it was built with.
            val changed = composer.changedInstance(viewModel) or composer.changedInstance(resourceWithReferences)
            // Reuse the remembered click handler unless its inputs changed
            var action = composer.rememberedValue()
            if (changed || action == Composer.Empty) {
                action = ResourceDetailAction(viewModel, resourceWithReferences, showDetailSheetMobileDelegate)
                composer.updateRememberedValue(action)
            }
            @Suppress("UNCHECKED_CAST")
            val onSelect = action as () -> Unit
            PreacherResourceCard(resourceWithReferences, false, onSelect, composer, 48)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
