/*
 * A callback for a Text's onTextLayout that stores each new layout in shared state, where the tap
 * handlers read it.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextLayoutResult

internal class TextLayoutResultHandler(private val textLayoutResult: MutableState<TextLayoutResult?>) : (TextLayoutResult) -> Unit {
    override fun invoke(layoutResult: TextLayoutResult) { textLayoutResult.value = layoutResult }
}
