/*
 * Handles taps on a verse's rendered text. It takes the layout stored in shared state, maps the
 * tap to a character offset and checks for a STRONG annotation there. If one is found, the view
 * model fetches the definition for that annotation's item; otherwise the verse's selection is
 * toggled.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import com.syvivik.bibliadosemeador.BibleVerse

private class VerseSelectionTapHandler(private val viewModel: BibleViewModel, private val bibleVerse: BibleVerse, private val textLayoutResult: MutableState<TextLayoutResult?>, private val annotatedText: AnnotatedString) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onTap = { offset ->
                // A tap on a Strong's number shows its definition; anywhere else toggles the verse selection
                val layout = textLayoutResult.value
                var strongHandled = false
                if (layout != null) {
                    // This converts the tap's pixel position into an index into annotatedText.
                    val position = layout.getOffsetForPosition(offset)
                    // Passing the same value as start and end narrows the lookup to annotations at
                    // the tapped character, and only the first match is used.
                    val strongAnnotation = annotatedText.getStringAnnotations(
                        tag = "STRONG",
                        start = position,
                        end = position
                    ).firstOrNull()
                    if (strongAnnotation != null) {
                        viewModel.fetchStrongDefinition(strongAnnotation.item)
                        strongHandled = true
                    }
                }

                if (!strongHandled) {
                    // This branch also runs when no layout has been reported yet, so early taps
                    // still toggle the selection.
                    viewModel.toggleVerseSelection(bibleVerse)
                }
            }
        )
    }
}
