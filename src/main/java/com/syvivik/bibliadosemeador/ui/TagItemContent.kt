package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.Color

/**
 * One SuggestionChip per tag; the selected tag gets the secondary container color, others stay
 * transparent.
 */
class TagItemContent(
    private val items: List<Any?>,
    private val viewModel: PreacherResourceViewModel,
    private val selectedTagDelegate: State<String?>,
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
            // Throws ClassCastException if items holds anything other than a String.
            val tag = items[index] as String
            composer.startReplaceGroup(35011222)
            // A null selection matches no tag.
            val isSelected = `PreacherResourceScreen$lambda$6`(selectedTagDelegate) == tag
            // Non-short-circuit or runs every changed() check, so each remembered slot stays in
            // step.
            val changed = composer.changedInstance(viewModel) or composer.changed(isSelected) or composer.changed(tag)
            // Reuse the remembered click handler unless its inputs changed
            var action = composer.rememberedValue()
            if (changed || action == Composer.Empty) {
                action = TagSelectAction(viewModel, isSelected, tag)
                composer.updateRememberedValue(action)
            }
            @Suppress("UNCHECKED_CAST")
            val onTagSelect = action as () -> Unit
            val label = rememberComposableLambda(400212287, true, TagChipLabel(tag), composer, 54)
            SuggestionChip(
                onClick = onTagSelect,
                label = label,
                colors = SuggestionChipDefaults.suggestionChipColors(
                    containerColor = if (isSelected) MaterialTheme.colorScheme.secondaryContainer else Color.Transparent
                ),
            )
            // Must pair with startReplaceGroup above on every path that runs the body.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
