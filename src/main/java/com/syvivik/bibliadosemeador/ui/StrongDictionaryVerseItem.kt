/*
 * Renders one verse as a lazy-list row: a 28dp column with the verse number, plus a small dot for
 * verses inside a commentary range, followed by the verse text. Tapping anywhere on the row goes
 * to a verse click handler built from the view model and the verse. StrongParser turns the
 * scripture into an annotated string coloured with the theme's primary colour. When hasStrong is
 * true, the text is a ClickableText whose taps go to a handler built from that annotated string.
 * Otherwise it is plain Text. The font-size and line-height settings scale all of the text.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syvivik.bibliadosemeador.MyBibleVerse
import com.syvivik.bibliadosemeador.StrongParser
import com.syvivik.bibliadosemeador.ui.theme.sermonTextStyle

@Composable
internal fun LazyItemScope.VerseItem(
    verse: MyBibleVerse,
    viewModel: StrongViewModel,
    commentaryRanges: List<Pair<Int, Int>>,
    fontSizeSettings: Float,
    hasStrong: Boolean,
    lineHeightSettings: Float,
) {
    // True when the verse falls inside any commentary range (inclusive bounds)
    val isCommentary = remember(commentaryRanges, verse.verse) {
        // For example, with ranges [(3, 5)], verse 5 is marked and verse 6 is not.
        commentaryRanges.any { (start, end) -> start <= verse.verse && end >= verse.verse }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = remember(viewModel, verse) { StrongDictionaryVerseClick(viewModel, verse) })
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.width(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = verse.verse.toString(),
                style = MaterialTheme.typography.labelSmall.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = (fontSizeSettings * 0.7f).sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
            // A 4dp dot under the number marks a commentary verse.
            if (isCommentary) {
                Box(
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .size(4.dp)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.6f), CircleShape),
                )
            }
        }
        Spacer(modifier = Modifier.width(12.dp))
        if (hasStrong) {
            // With no selected book, 0 is passed as the book id.
            val annotated = StrongParser.parseStrongText(verse.scripture, MaterialTheme.colorScheme.primary, viewModel.selectedBook.value?.id ?: 0)
            val style = sermonTextStyle.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = fontSizeSettings.sp,
                lineHeight = (fontSizeSettings * lineHeightSettings).sp,
            )
            ClickableText(
                text = annotated,
                style = style,
                onClick = remember(annotated, viewModel, verse) { StrongDictionaryTextClick(annotated, viewModel, verse) },
            )
        } else {
            // Same parsing and colouring as the clickable branch.
            val annotated = StrongParser.parseStrongText(verse.scripture, MaterialTheme.colorScheme.primary, viewModel.selectedBook.value?.id ?: 0)
            val style = sermonTextStyle.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = fontSizeSettings.sp,
                lineHeight = (fontSizeSettings * lineHeightSettings).sp,
            )
            Text(
                text = annotated,
                modifier = Modifier.weight(1f),
                style = style,
            )
        }
    }
}
