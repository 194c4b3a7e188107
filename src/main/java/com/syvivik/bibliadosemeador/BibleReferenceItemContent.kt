/*
 * Renders one verse row of a lazy list: a small bold verse number followed by the verse text with
 * Strong numbers annotated. Font size and the line-height multiplier are read from shared State,
 * so rows recompose when those values change. The book id passed to the parser comes from a
 * MutableIntState that loadReference also writes.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syvivik.bibliadosemeador.ui.theme.sermonTextStyle

class BibleReferenceItemContent(
    private val items: List<BibleVerse>,
    private val fontSize: State<Float>,
    private val currentBookId: MutableIntState,
    private val lineHeight: State<Float>
) {

    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {

        // An index outside items throws IndexOutOfBoundsException.
        val verse = items[index]

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Número do versículo na mesma linha do texto
            Text(
                text = "${verse.verse} ",
                style = MaterialTheme.typography.bodySmall.copy(
                    fontSize = (fontSize.value * 0.75).sp
                ),
                color = MaterialTheme.colorScheme.secondary,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 2.dp)
            )

            // Texto com números Strong
            val primaryColor = MaterialTheme.colorScheme.primary
            // The parse is redone only when the verse text or primary color changes, and the book
            // id is read once at that point.
            val annotated = remember(verse.text, primaryColor) {
                StrongParser.parseStrongText(
                    verse.text, primaryColor,
                    currentBookId.intValue,
                    true,
                    true
                )
            }

            Text(
                text = annotated,
                style = sermonTextStyle.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = fontSize.value.sp,
                    lineHeight = (fontSize.value * lineHeight.value).sp
                )
            )
        }
    }
}
