/*
 * Turns taps on laid-out styled text into Bible reference callbacks. The tap position becomes a
 * character offset through the stored layout, and the BIBLE_REF annotation there is decoded and
 * passed to onBibleReferenceClick. The layout state must be filled by the text's layout callback
 * before taps can do anything.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

import com.syvivik.bibliadosemeador.BibleReference

internal class BibleCommentaryTapHandler(
    private val textLayoutResult: MutableState<TextLayoutResult?>,
    private val styledText: AnnotatedString,
    private val onBibleReferenceClick: (BibleReference) -> Unit
) : PointerInputEventHandler {
    // Passes the Bible reference annotated at the tapped character, if any, to the callback.
    override suspend fun PointerInputScope.invoke() {
        // Before a layout is stored, taps are ignored. If several annotations cover the offset,
        // only the first is used, and a null decode calls nothing.
        detectTapGestures { tapOffset ->
            textLayoutResult.value?.let { layout ->
                val position = layout.getOffsetForPosition(tapOffset)
                styledText.getStringAnnotations(
                    tag = "BIBLE_REF",
                    start = position,
                    end = position
                ).firstOrNull()?.let { annotation ->
                    annotation.item.decodeBibleHref(annotation.tag)?.let(onBibleReferenceClick)
                }
            }
        }
    }
}
