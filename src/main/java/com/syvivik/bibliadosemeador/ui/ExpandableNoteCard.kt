/*
 * Renders one verse note as a card that expands on tap. The expanded flag is remembered per
 * annotation id, and the note's HTML is reduced to plain text once per content value. Collapsed,
 * the heading takes one line and the body three; expanded, both limits lift and animateContentSize
 * animates the change in height. The edit and delete actions appear only when expanded, and each
 * hands the annotation back to the caller.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat

import com.syvivik.bibliadosemeador.BibleAnnotation

/**
 * One verse note in the notes sheet. Collapsed it shows the title and the first lines of the
 * note; a tap expands the whole text and the "Editar" / "Excluir" actions.
 */
@Composable
internal fun ExpandableNoteCard(
    annotation: BibleAnnotation,
    isDarkTheme: Boolean,
    onEdit: (BibleAnnotation) -> Unit,
    onDelete: (BibleAnnotation) -> Unit,
) {
    // Keyed on annotation.id, so a card that is handed a different note starts collapsed, while
    // recompositions for the same note keep the flag.
    var expanded by remember(annotation.id) { mutableStateOf(false) }
    // The editor stores notes as HTML, so the card shows their plain text.
    val plainContent = remember(annotation.content) {
        // A null content becomes an empty string. trim drops leading and trailing whitespace, so
        // the three-line preview does not start with blank lines.
        HtmlCompat.fromHtml(annotation.content.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
    }
    // Lower alpha in dark theme (0.3 against 0.6) keeps the card from looking too bright on a dark
    // background.
    val containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = if (isDarkTheme) 0.3f else 0.6f)
    // The whole card toggles on tap. The edit and delete boxes below have their own clickable,
    // which takes the tap instead.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clickable { expanded = !expanded },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor)
    ) {
        Column(Modifier.padding(16.dp).animateContentSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A blank title falls back to the reference, and a missing reference to an empty
                // string. For example, title "  " with a reference set shows the reference.
                Text(
                    text = annotation.title?.takeIf { it.isNotBlank() } ?: annotation.reference.orEmpty(),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = if (expanded) Int.MAX_VALUE else 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The description names the action a tap will perform, so it flips with the state.
                Icon(
                    imageVector = if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = if (expanded) "Recolher" else "Expandir",
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // An empty body also skips the spacer, so a title-only card has no extra gap.
            if (plainContent.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = plainContent,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    maxLines = if (expanded) Int.MAX_VALUE else 3,
                    overflow = TextOverflow.Ellipsis
                )
            }
            if (expanded) {
                Spacer(Modifier.height(12.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    // clip comes before clickable so the ripple stays inside the rounded corners.
                    // padding comes after, so the padded area is part of the touch target.
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { onEdit(annotation) }
                            .padding(vertical = 8.dp)
                    ) { ComposableSingletonsAnnotationBottomSheet.editButtonContent() }
                    // onDelete is called directly on tap, with no confirmation step here.
                    Box(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { onDelete(annotation) }
                            .padding(vertical = 8.dp)
                    ) { ComposableSingletonsAnnotationBottomSheet.deleteButtonContent() }
                }
            }
        }
    }
}
