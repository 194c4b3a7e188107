/*
 * Draws one fixed-width, clickable series card for the home screen's horizontal list, with an
 * icon, the name and a pluralised count of sermons.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.Series
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard

/**
 * Card de uma série na home, com o número de sermões que ela reúne.
 */
@Composable
fun HomeSeriesCard(series: Series, sermonCount: Int, onClick: () -> Unit) {
    // The fixed 160dp width keeps the cards in a LazyRow the same size whatever the name length.
    // The whole card forwards clicks to onClick.
    SemeadorCard(
        modifier = Modifier
            .width(160.dp)
            .clickable(onClick = onClick)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // contentDescription is null, so screen readers skip the icon as decorative.
            Icon(
                imageVector = Icons.Default.Layers,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Long names are cut to two lines and end in an ellipsis, which keeps the card heights
            // close to each other.
            Text(
                text = series.name,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // Only exactly 1 takes the singular. For example, 1 gives "1 sermão", while 0 gives "0
            // sermões" and 5 gives "5 sermões".
            Text(
                text = sermonCountLabel(sermonCount),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/**
 * "1 sermão", otherwise "N sermões".
 */
internal fun sermonCountLabel(count: Int): String = if (count == 1) "1 sermão" else "$count sermões"
