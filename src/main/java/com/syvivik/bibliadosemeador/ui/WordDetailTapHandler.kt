/*
 * Turns taps on styled text into Bible reference selections: each tap position becomes a character
 * offset through the latest stored layout, is checked for a "BIBLE_REF" annotation, and a decoded
 * reference is written into selectedRef.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.syvivik.bibliadosemeador.BibleReference

internal class WordDetailTapHandler(
    private val textLayoutResult: MutableState<TextLayoutResult?>,
    private val styledText: AnnotatedString,
    private val selectedRef: MutableState<BibleReference?>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { pos ->
            val res = textLayoutResult.value
            // Taps before any layout has been stored are ignored, since positions cannot yet be
            // mapped to offsets.
            if (res != null) {
                val off = res.getOffsetForPosition(pos)
                val annos = styledText.getStringAnnotations("BIBLE_REF", off, off)
                if (annos.isNotEmpty()) {
                    val a = annos.first()
                    // Only the first matching annotation is decoded; a null result leaves the
                    // previous selection unchanged.
                    decodeBibleHref(a.item, a.tag)?.let {
                        selectedRef.value = it
                    }
                }
            }
        }
    }
}
