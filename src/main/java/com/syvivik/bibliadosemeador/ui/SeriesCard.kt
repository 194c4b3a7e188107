/*
 * Draws one series as a full-width clickable card. The card shows a circular badge with a layers
 * icon, then the series name, an optional description and a sermon count label. It holds no state.
 * The caller supplies the series, the noteCount and the click handler.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.Series
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard

/**
 * Linha da lista de séries: nome, descrição e número de sermões.
 */
@Composable
fun SeriesCard(series: Series, noteCount: Int, onClick: () -> Unit) {
    // The whole card is the tap target, and nothing inside it handles clicks of its own.
    SemeadorCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 44dp circle with 11dp padding on each side leaves the icon 22dp across (44 − 2 ×
            // 11).
            Surface(
                modifier = Modifier.size(44.dp),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer
            ) {
                Icon(
                    imageVector = Icons.Default.Layers,
                    contentDescription = null,
                    modifier = Modifier.padding(11.dp),
                    tint = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
            Spacer(modifier = Modifier.width(16.dp))
            // weight(1f) lets the text take all the width left after the 44dp badge and the 16dp
            // spacer.
            Column(modifier = Modifier.weight(1f)) {
                // The name is capped at one line with an ellipsis, so the title row keeps the same
                // height on every card.
                Text(
                    text = series.name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A null, empty or whitespace-only description is left out entirely instead of
                // being shown as a blank line. A longer one is cut off at two lines.
                if (!series.description.isNullOrBlank()) {
                    Text(
                        text = series.description,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // noteCount is passed to sermonCountLabel unchanged. The card never counts notes
                // itself.
                Text(
                    text = sermonCountLabel(noteCount),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}
