/*
 * Copies a verse to the clipboard as the verse text, then a newline, then the reference and
 * translation name together in parentheses.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CompareTranslationsCopyAction(
    private val verseText: String,
    private val referenceText: String,
    private val result: TranslationCompareResult,
    private val clipboardManager: ClipboardManager
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(
            AnnotatedString(
                text = buildString {
                    append(verseText)
                    append("\n(")
                    append(referenceText)
                    append(" - ")
                    // An empty title falls back to the abbreviation, so title "" with abbreviation
                    // "ABC" ends the text with "(ref - ABC)".
                    append(result.version.title.ifEmpty { result.version.abbreviation })
                    append(")")
                }
            )
        )
    }
}
