/*
 * Maps taps on a laid-out definition text to a Bible reference and stores it in
 * selectedCommentaryRef instead of calling back, so any code reading that state reacts to the
 * choice. The tap point becomes a character offset through the stored layout, and the first
 * BIBLE_REF annotation covering that offset is decoded.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

import com.syvivik.bibliadosemeador.BibleReference

internal class BibleReaderDefinitionTapHandler(
    private val textLayoutResult: MutableState<TextLayoutResult?>,
    private val annotatedDefinition: AnnotatedString,
    private val selectedCommentaryRef: MutableState<BibleReference?>
) : PointerInputEventHandler {
    // Selects the Bible reference annotated at the tapped character, if any.
    override suspend fun PointerInputScope.invoke() {
        // A missing layout, no annotation at the offset or a null decode leaves
        // selectedCommentaryRef unchanged, so the previous selection stays.
        detectTapGestures { offset ->
            textLayoutResult.value?.let { layout ->
                val position = layout.getOffsetForPosition(offset)
                annotatedDefinition.getStringAnnotations(
                    tag = "BIBLE_REF",
                    start = position,
                    end = position
                ).firstOrNull()?.let { annotation ->
                    annotation.item.decodeBibleHref(annotation.tag)?.let { ref ->
                        selectedCommentaryRef.value = ref
                    }
                }
            }
        }
    }
}
