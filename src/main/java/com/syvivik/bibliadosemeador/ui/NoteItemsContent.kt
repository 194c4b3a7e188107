package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.syvivik.bibliadosemeador.Note

class NoteItemsContent(
    private val items: List<Note>,
    private val onSermonClick: (String) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changedFlags: Int
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        var dirty = changedFlags
        // The scope is compared here only when the caller left its bits at zero. 4 marks it
        // changed and 2 marks it unchanged.
        if ((changedFlags and 6) == 0) {
            dirty = changedFlags or if (composer.changed(lazyItemScope)) 4 else 2
        }
        // The index is handled the same way: 32 means changed and 16 means unchanged.
        if ((changedFlags and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skipped only when dirty and 147 equals 146. That needs scope unchanged (2), index
        // unchanged (16) and bit 128 set, with bit 1 clear.
        if (composer.shouldExecute((dirty and 147) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            val note = items[index]
            composer.startReplaceGroup(-1188819647)
            // A new NoteClick is built only when the callback or the note changed. Otherwise the
            // card keeps the remembered instance.
            val changed = composer.changed(onSermonClick) or composer.changed(note)
            var rememberedValue = composer.rememberedValue()
            if (changed || rememberedValue === Composer.Empty) {
                rememberedValue = NoteClick(onSermonClick, note)
                composer.updateRememberedValue(rememberedValue)
            }
            HomeSermonCard(note, rememberedValue as () -> Unit, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
