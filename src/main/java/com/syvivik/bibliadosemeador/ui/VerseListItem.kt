/*
 * Renders one verse row of a lazy list: an optional subtitle heading, then a row whose background
 * shows selection or a highlight annotation, a verse-number column with a commentary dot, the
 * verse text parsed for Strong's markers, and an optional note marker. Every input is a Compose
 * State read through .value during composition, so a change to any of them recomposes the row.
 * Taps, long presses and marker clicks are passed to BibleViewModel, which owns selection,
 * Strong's lookups and note opening.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syvivik.bibliadosemeador.BibleAnnotation
import com.syvivik.bibliadosemeador.BibleBook
import com.syvivik.bibliadosemeador.BibleVerse
import com.syvivik.bibliadosemeador.StrongParser
import com.syvivik.bibliadosemeador.Subtitle
import com.syvivik.bibliadosemeador.ui.theme.sermonTextStyle

/**
 * One instance serves every row; the lazy list calls invoke with each index, and all rows share
 * the same state holders.
 */
internal class VerseListItem(
    private val items: List<BibleVerse>,
    private val viewModel: BibleViewModel,
    private val subtitles: State<List<Subtitle>>,
    private val fontSizeSettings: State<Float>,
    private val selectedVerses: State<Set<BibleVerse>>,
    private val chapterAnnotations: State<List<BibleAnnotation>>,
    private val commentaryRanges: State<List<Pair<Int, Int>>>,
    private val selectedBook: State<BibleBook?>,
    private val lineHeightSettings: State<Float>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the list lookup throws.
        val verse = items[index]
        // Subtitles match on verse number only, and the first match wins, so any later subtitle
        // for the same verse is never drawn.
        val subtitle = subtitles.value.find { it.verse == verse.verse }

        subtitle?.let {
            // The heading is 10% larger than the body text: a size setting of 18 gives 19.8sp.
            Text(
                text = it.text,
                style = MaterialTheme.typography.titleMedium.copy(
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = (fontSizeSettings.value * 1.1f).sp,
                    fontWeight = FontWeight.Bold
                ),
                modifier = Modifier.padding(start = 8.dp, top = 24.dp, end = 8.dp, bottom = 12.dp)
            )
        }

        // Selection compares verse numbers, not whole BibleVerse objects, so any selected entry
        // with this number marks the row.
        val isSelected = selectedVerses.value.any { it.verse == verse.verse }
        // Ranges include both ends; where highlights overlap, the first one in the list supplies
        // the colour.
        val annotation = chapterAnnotations.value.find { it.type == "highlight" && it.fromVerse <= verse.verse && it.toVerse >= verse.verse }
        // A colour string that parseColor rejects becomes null, so the row is drawn as if it had
        // no highlight.
        val annotationColor = annotation?.color?.let { try { Color(android.graphics.Color.parseColor(it)) } catch (_: Exception) { null } }
        
        // Selection wins over a highlight: a selected, highlighted verse shows the
        // primaryContainer tint, not the annotation colour.
        val finalBackgroundColor = when {
            isSelected -> MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.5f)
            annotationColor != null -> annotationColor.copy(alpha = 0.4f)
            else -> Color.Transparent
        }
        
        val verseText = verse.text
        val primaryColor = MaterialTheme.colorScheme.primary
        
        // Layout of the verse text, used to map tap positions to character offsets
        var layoutResult by remember { mutableStateOf<androidx.compose.ui.text.TextLayoutResult?>(null) }

        // Make the entire row tappable and long-pressable
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(finalBackgroundColor)
                .pointerInput(verse) {
                    // Tap and long press both toggle selection. pointerInput is keyed on verse, so
                    // the detector restarts with fresh lambdas when the row is given a different
                    // verse.
                    detectTapGestures(
                        onTap = { viewModel.toggleVerseSelection(verse) },
                        onLongPress = { viewModel.toggleVerseSelection(verse) }
                    )
                }
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
                    // The fixed 28dp right-aligned column keeps the text starting at the same x
                    // for verse 1 and verse 150.
                    Column(
                        modifier = Modifier.width(28.dp).padding(top = 2.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        // The number is drawn at 70% of the body size: 20 gives 14sp.
                        Text(
                            text = verse.verse.toString(),
                            style = MaterialTheme.typography.labelMedium.copy(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = (fontSizeSettings.value * 0.7f).sp,
                                fontWeight = FontWeight.Bold
                            ),
                            textAlign = TextAlign.End
                        )
                        // Cached until the range list or the verse number changes; both ends are
                        // inclusive, so the pair (3, 5) marks verses 3, 4 and 5.
                        val hasCommentary = remember(commentaryRanges.value, verse.verse) {
                            commentaryRanges.value.any {
                                verse.verse in it.first..it.second
                            }
                        }
                        if (hasCommentary) {
                            Box(
                                modifier = Modifier
                                    .size(4.dp)
                                    .background(MaterialTheme.colorScheme.primary, CircleShape)
                                    .align(Alignment.End)
                            )
                        }
                    }
                    Spacer(Modifier.width(8.dp))

                    // Cached per text and colour; the book id, or 0 when no book is selected, is
                    // read only when this cache is filled.
                    val parsedText = remember(verseText, primaryColor) {
                        StrongParser.parseStrongText(verseText, primaryColor, selectedBook.value?.id ?: 0)
                    }
                    
                    // weight(1f) gives the text whatever width is left after the number column,
                    // the spacer and any note marker.
                    Text(
                        text = parsedText,
                        modifier = Modifier
                            .weight(1f)
                            .pointerInput(parsedText) {
                                // A plain tap on the text only acts when it lands on a "STRONG"
                                // annotation; a long press toggles selection just as the row does.
                                detectTapGestures(
                                    onTap = { offset ->
                                        val tapPosition = layoutResult?.getOffsetForPosition(offset) ?: 0
                                        val ann = parsedText.getStringAnnotations("STRONG", tapPosition, tapPosition).firstOrNull()
                                        if (ann != null) {
                                            // Reached only when the character under the tap
                                            // carries a STRONG annotation, and ann.item is that
                                            // annotation's string. Until onTextLayout has stored a
                                            // layout, the tap maps to offset 0, which is the first
                                            // character.
                                            viewModel.onStrongClicked(ann.item, verse)
                                        }
                                    },
                                    onLongPress = { viewModel.toggleVerseSelection(verse) }
                                )
                            },
                        onTextLayout = { layoutResult = it },
                        style = sermonTextStyle.copy(
                            color = MaterialTheme.colorScheme.onBackground,
                            fontSize = (fontSizeSettings.value).sp,
                            lineHeight = (fontSizeSettings.value * lineHeightSettings.value).sp
                        )
                    )

                    // Note Marker
                    val note = remember(chapterAnnotations.value, verse.verse) {
                        // The first note whose inclusive range covers this verse, recomputed when
                        // the annotation list or the verse number changes.
                        chapterAnnotations.value.find { it.type == "note" && it.fromVerse <= verse.verse && it.toVerse >= verse.verse }
                    }
                    if (note != null) {
                        // The marker is 80% of the body size and passes the exact note found above
                        // to onNoteClicked.
                        Text(
                            text = "📝",
                            fontSize = (fontSizeSettings.value * 0.8f).sp,
                            modifier = Modifier
                                .padding(start = 4.dp, top = 2.dp)
                                .clickable { viewModel.onNoteClicked(note) }
                        )
                    }
                }

    }
}
