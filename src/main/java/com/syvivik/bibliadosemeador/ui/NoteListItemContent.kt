package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.syvivik.bibliadosemeador.BibleAnnotation

internal class NoteListItemContent(
    private val items: List<BibleAnnotation>,
    private val isDarkTheme: Boolean,
    private val onEditNote: (BibleAnnotation) -> Unit,
    private val onDeleteNote: (BibleAnnotation) -> Unit,
) : (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Each argument must already have its typed counterpart's type, or the cast throws.
     */
    override fun invoke(
        scope: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?,
    ) {
        invoke(
            scope as LazyItemScope,
            (index as Number).toInt(),
            composer as Composer,
            (changed as Number).toInt(),
        )
    }

    fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")

        // Bit flags recording which parameters changed since the last composition
        var dirty = changed

        // Zero in these bits means scope was not reported, so the composer is asked: 4 marks
        // changed, 2 unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }

        // Same for index: 32 marks changed, 16 unchanged.
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }

        // The body is skipped only when the flags masked by 147 equal exactly 146, which includes
        // the unchanged bits 2 and 16.
        if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                )
            }

            val annotation = items[index]

            // Must stay paired with endReplaceGroup below, or the group structure breaks.
            composer.startReplaceGroup(1172934455)

            ExpandableNoteCard(
                annotation,
                isDarkTheme,
                onEditNote,
                onDeleteNote,
                composer,
                0,
            )

            composer.endReplaceGroup()

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
