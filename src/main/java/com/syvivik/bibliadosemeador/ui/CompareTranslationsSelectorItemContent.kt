/*
 * Draws one row of a lazy list of Bible versions as a full-width card with a 12dp rounded border.
 * The row reads the version at the given index from items and checks whether it is in the shared,
 * observable selected list. That check decides the border and fill, and it is passed to
 * toggleTranslationSelection on click and to compareTranslationsSelectorContent for the inner
 * content.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syvivik.bibliadosemeador.BibleVersion

internal class CompareTranslationsSelectorItemContent(
    private val items: List<BibleVersion>,
    private val selected: SnapshotStateList<BibleVersion>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val version = items[index]
        // Matches by id rather than object equality, so a different instance with the same id
        // still counts as selected.
        val isSelected = selected.any { it.id == version.id }
        // Selected rows get a 1.5dp primary border over a primary tint at 8% alpha; other rows get
        // a 1dp outlineVariant border on a transparent fill.
        val borderColor = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
        val containerColor = if (isSelected) MaterialTheme.colorScheme.primary.copy(alpha = 0.08f) else Color.Transparent
        val borderWidth = if (isSelected) 1.5.dp else 1.dp
        // Keyed on isSelected, so the click handler is rebuilt when the selection flips and never
        // passes a stale flag to the toggle.
        val onClick = remember(isSelected, selected, version) { { toggleTranslationSelection(isSelected, selected, version) } }
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .border(borderWidth, borderColor, RoundedCornerShape(12.dp))
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(12.dp),
            color = containerColor
        ) {
            compareTranslationsSelectorContent(isSelected, version)
        }
    }
}
