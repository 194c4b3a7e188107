/*
 * Renders one ActivityItem as a full-width card: an optional color dot, then the title, an
 * optional subtitle, and a line with a Portuguese type label and the date. The dot color, the
 * label and the date text are all worked out before layout, and the dot is left out whenever the
 * stored color is absent or fails to parse.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Cartão de uma atividade do perfil: título, subtítulo, tipo, data e, nos destaques, a cor.
 */
@Composable
fun ActivityCard(activity: ActivityItem) {
    // A malformed stored color shows no dot instead of failing.
    val dotColor = activity.color?.let { try { Color(android.graphics.Color.parseColor(it)) } catch (_: Exception) { null } }
    // The when covers every ActivityFilter value, so a new enum value will not compile here until
    // it gets a label; ALL falls back to the generic "Atividade".
    val typeLabel = when (activity.type) {
        ActivityFilter.HIGHLIGHTS -> "Destaque"
        ActivityFilter.NOTES -> "Nota"
        ActivityFilter.SERMONS -> "Sermão"
        ActivityFilter.ALL -> "Atividade"
    }
    // Formats epoch milliseconds in the device's default time zone, so 86400000 shows as
    // 02/01/1970 in UTC but the shown day can differ in other zones.
    val dateText = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(activity.date))

    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (dotColor != null) {
                Box(modifier = Modifier.size(12.dp).background(dotColor, CircleShape))
                Spacer(modifier = Modifier.width(12.dp))
            }
            // weight(1f) gives the text column whatever width is left after the dot, so a long
            // title is cut with an ellipsis instead of pushing the card wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = activity.title,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A null, empty or whitespace-only subtitle adds no line at all, so the type and
                // date row moves up under the title.
                if (!activity.subtitle.isNullOrBlank()) {
                    Text(
                        text = activity.subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(text = typeLabel, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
                    Text(text = dateText, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}
