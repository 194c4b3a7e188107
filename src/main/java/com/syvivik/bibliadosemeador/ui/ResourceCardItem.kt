/*
 * Draws resource cards for a lazy list. ResourceCardItem adapts a list and a click callback to a
 * per-index item call: it takes the entry at the index and hands it to PreacherResourceCard
 * unselected, with a remembered click lambda bound to that entry. PreacherResourceCard takes the
 * emoji and display name from the resource type, then stacks a header row, an optional content
 * preview and an optional reference section. The border, the preview and the reference block each
 * appear only when their own condition holds, so a card's height varies with its data.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syvivik.bibliadosemeador.PreacherResourceType
import com.syvivik.bibliadosemeador.PreacherResourceWithReferences
import com.syvivik.bibliadosemeador.ui.components.CardVariant
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import com.syvivik.bibliadosemeador.ui.theme.SemeadorColors
import com.syvivik.bibliadosemeador.ui.theme.semeadorShapes

/**
 * Holds the whole list and one shared callback; the lazy list calls invoke once per visible index.
 */
class ResourceCardItem(
    val data: List<PreacherResourceWithReferences>,
    val itemClickAction: (PreacherResourceWithReferences) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        // An index outside data makes get throw IndexOutOfBoundsException, so the caller's item
        // count must match data.size.
        val itemData: PreacherResourceWithReferences = data.get(index)

        // Keyed on itemClickAction and itemData, the lambda is reused across recompositions for
        // the same entry and rebuilt when either changes, so a click always reports the entry
        // currently shown; isSelected is fixed to false here, so these cards never get a border.
        PreacherResourceCard(itemData, false, remember(itemClickAction, itemData) {
            {
                itemClickAction.invoke(itemData)
            }
        })
    }


}

/**
 * The resource card: emoji, title and type, the start of the content and the first Bible
 * reference. A selected card gets a primary-coloured border.
 */
@Composable
fun PreacherResourceCard(itemData: PreacherResourceWithReferences, isSelected: Boolean, onClick: () -> Unit) {

    // The resource supplies the title, type and content, while the references come from the
    // wrapper.
    val item = itemData.resource

    val iconEmoji = PreacherResourceType.getIconEmoji(item.type)
    val displayName = PreacherResourceType.getDisplayName(item.type)
    SemeadorCard(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (isSelected) {
                    // The border uses the card shape, so its 2 dp outline follows the card's
                    // corners.
                    Modifier.border(2.dp, MaterialTheme.colorScheme.primary, MaterialTheme.semeadorShapes.card)
                } else {
                    Modifier
                }
            )
            .clickable(onClick = onClick),
        variant = CardVariant.SURFACE,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f, fill = false) lets this row shrink when space is short without
                    // stretching it, so a long title ellipsizes instead of pushing the row wider.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.weight(1f, fill = false)
                    ) {
                        Text(
                            text = iconEmoji,
                            fontSize = 24.sp
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Column {
                            // The title is limited to one line, so every header has the same
                            // height whatever the title length.
                            Text(
                                text = item.title,
                                style = MaterialTheme.typography.titleMedium,
                                color = SemeadorColors.TextOnBackground,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                fontWeight = FontWeight.SemiBold
                            )
                            Text(
                                text = displayName,
                                style = MaterialTheme.typography.labelSmall,
                                color = SemeadorColors.TextSecondary
                            )
                        }
                    }
                }
                // A blank content adds neither the text nor its spacer, so the card does
                // not gain empty height.
                if (item.content.isNotBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    // The preview is capped at two lines with an ellipsis, keeping cards compact
                    // in the list.
                    Text(
                        text = item.content,
                        style = MaterialTheme.typography.bodyMedium,
                        color = SemeadorColors.TextSecondary,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // With no references, the divider, both spacers and the reference text are all
                // skipped.
                if (itemData.references.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(12.dp))
                    HorizontalDivider(
                        color = SemeadorColors.DividerColor,
                        thickness = 1.dp
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // first() only runs after the isNotEmpty check, so it cannot throw
                    // NoSuchElementException.
                    val firstRef = itemData.references.first()
                    // The reference as the user wrote it, e.g. "João 3:16-18". A whole-book
                    // reference is stored as chapters 1-999, so the stored numbers are not shown.
                    val refText = firstRef.rawReference
                    Text(
                        text = refText,
                        style = MaterialTheme.typography.bodySmall,
                        color = SemeadorColors.TextSecondary,
                        fontWeight = FontWeight.Medium
                    )

                    // Show additional reference indicator with correct pluralization
                    if (itemData.references.size > 1) {
                        // The extra count is size minus one: 2 references give "+ 1 outra
                        // referência" and 5 give "+ 4 outras referências".
                        Spacer(modifier = Modifier.height(4.dp))
                        if (itemData.references.size == 2) {
                            // Single additional reference
                            Text(
                                text = "+ 1 " + "outra referência",
                                style = MaterialTheme.typography.labelSmall,
                                color = SemeadorColors.TextSecondary
                            )
                        } else {
                            // Multiple additional references
                            Text(
                                text = "+ " + (itemData.references.size - 1) + " " + "outras referências",
                                style = MaterialTheme.typography.labelSmall,
                                color = SemeadorColors.TextSecondary
                            )
                        }
                    }
                }
            }
        })
}
