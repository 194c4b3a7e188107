/*
 * Draws one selectable row for a Bible translation in the compare selector and provides the
 * matching toggle for the caller's selection list. The row does not read the list itself; it only
 * uses isSelected to choose the icon, tint and text colour. The caller owns the SnapshotStateList
 * and should pass the same isSelected value to toggleTranslationSelection, so the row redraws once
 * the list changes.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.syvivik.bibliadosemeador.BibleVersion

/**
 * Row body of a translation in the compare selector: check mark, abbreviation and title.
 */
@Composable
internal fun compareTranslationsSelectorContent(isSelected: Boolean, version: BibleVersion) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so screen readers skip the check icon; the abbreviation text
        // below names the row.
        Icon(
            imageVector = if (isSelected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
            contentDescription = null,
            tint = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column whatever width is left after the icon and the 12dp
        // spacer, so a long title wraps instead of pushing the row wider.
        Column(Modifier.weight(1f)) {
            // The label falls back to fileName when the abbreviation is empty, so every version
            // still gets a visible label.
            Text(
                text = version.abbreviation.ifEmpty { version.fileName },
                fontWeight = FontWeight.Bold,
                color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
            )
            // The title is shown only when it adds something beyond the abbreviation.
            if (version.title.isNotEmpty() && version.title != version.abbreviation) {
                Text(
                    text = version.title,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * Adds the version to the selection, or removes it (matched by id) when it is already selected.
 */
internal fun toggleTranslationSelection(
    isSelected: Boolean,
    selected: SnapshotStateList<BibleVersion>,
    version: BibleVersion
) {
    // Removal matches on id, not object equality, so a different BibleVersion instance with the
    // same id is still removed, and every entry with that id goes. The add branch does not look
    // for the id first, so isSelected must reflect whether the list already holds it.
    if (isSelected) selected.removeAll { it.id == version.id } else selected.add(version)
}
