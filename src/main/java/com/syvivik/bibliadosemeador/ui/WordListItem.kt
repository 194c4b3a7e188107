/*
 * Draws one dictionary word as a full-width text row that calls onClick when tapped.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * One word of the dictionary list; the whole row opens its definition.
 */
@Composable
internal fun WordListItem(word: String, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the touch target and the
    // ripple covers the whole row.
    Text(
        text = word,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        style = MaterialTheme.typography.bodyLarge,
        fontWeight = FontWeight.Medium,
        color = MaterialTheme.colorScheme.onSurface
    )
}
