/*
 * Draws one row of a lazy verse list: the verse number in a fixed-width column, then the verse
 * text annotated by StrongParser. The class holds the verse list and two State<Float> settings;
 * Content reads those states while composing, so a change to font size or line spacing recomposes
 * every visible row.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syvivik.bibliadosemeador.BibleVerse
import com.syvivik.bibliadosemeador.StrongParser
import com.syvivik.bibliadosemeador.ui.theme.sermonTextStyle

/**
 * Rendering of a single Bible verse in the text view list.
 *
 * Receives the font size and line spacing settings as state and renders:
 *
 *  - the verse number in the `primary` accent color, at 70% of the font size;
 *  - the verse text, annotated by [StrongParser.parseStrongText], sized by the
 *    font size and line spacing settings.
 */
class BibleVerseItem(
    private val items: List<BibleVerse>,
    private val fontSizeSettingsDelegate: State<Float>,
    private val lineHeightSettingsDelegate: State<Float>
) {

    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        // The index must lie inside items; any other value throws, so callers pass indices drawn
        // from this same list.
        val verse = items[index]
        val rowModifier = Modifier.fillMaxWidth()
        // Top alignment keeps the number level with the first line when the verse text wraps.
        Row(
            modifier = rowModifier.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Verse number
            Text(
                text = verse.verse.toString(),
                modifier = Modifier
                    .width(28.dp)
                    .padding(top = 2.dp),
                style = MaterialTheme.typography.labelMedium.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = (fontSizeSettingsDelegate.value * 0.7f).sp,
                    fontWeight = FontWeight.Bold
                ),
                textAlign = TextAlign.End
            )

            // The 28dp number column plus this 8dp gap puts every verse text at the same 36dp
            // start, so rows line up whatever the number's digit count.
            Spacer(Modifier.width(8.dp))

            // Annotated verse text
            val primaryColor = MaterialTheme.colorScheme.primary
            // Keyed on the text and accent colour only, so a font size change recomposes without
            // parsing again.
            val annotatedText = remember(verse.text, primaryColor) {
                StrongParser.parseStrongText(
                    verse.text,
                    primaryColor,
                    verse.bookId
                )
            }

            // lineHeight is font size times the spacing factor: 18 with 1.5 gives 27sp.
            val fontSize = fontSizeSettingsDelegate.value
            val lineHeight = fontSize * lineHeightSettingsDelegate.value

            // The weight gives the text all width left after the number column and gap, so long
            // verses wrap inside the row.
            Text(
                text = annotatedText,
                modifier = Modifier.weight(1f),
                style = sermonTextStyle.copy(
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = fontSize.sp,
                    lineHeight = lineHeight.sp
                )
            )
        }
    }

}
