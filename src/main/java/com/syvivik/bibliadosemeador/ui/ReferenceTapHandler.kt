/*
 * Turns taps on the rendered intro text into a selected Bible reference. The pointer handler reads
 * the latest TextLayoutResult from shared state and maps the tap to a character offset. It then
 * looks for a BIBLE_REF annotation at that offset, decodes its href and stores the result in
 * selectedCommentaryRef.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.syvivik.bibliadosemeador.BibleReference

internal class ReferenceTapHandler(private val textLayoutResult: MutableState<TextLayoutResult?>, private val annotatedIntro: AnnotatedString, private val selectedCommentaryRef: MutableState<BibleReference?>) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures { offset ->
            val layout = textLayoutResult.value
            // Taps that land before the first layout has been reported are ignored.
            if (layout != null) {
                val position = layout.getOffsetForPosition(offset)
                annotatedIntro.getStringAnnotations(
                    tag = "BIBLE_REF",
                    start = position,
                    end = position
                ).firstOrNull()?.let { annotation ->
                    val ref = decodeBibleHref(annotation.item, annotation.tag)
                    // An href that does not decode leaves the previous selection as it was.
                    if (ref != null) {
                        selectedCommentaryRef.value = ref
                    }
                }
            }
        }
    }
}

internal fun decodeBibleHref(href: String, tag: String): BibleReference? = href.decodeBibleHref(tag)
