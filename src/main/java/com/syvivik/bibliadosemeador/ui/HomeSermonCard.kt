/*
 * Draws one fixed-width, clickable sermon card for the home screen's horizontal list. It shows the
 * title, an optional base text line and the day of the last change.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.Note
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Card de um sermão recente na home: título, texto base e data da última alteração.
 */
@Composable
fun HomeSermonCard(note: Note, onClick: () -> Unit) {
    // The width is 200dp, wider than the 160dp series cards, to fit a title of up to two lines and
    // the base text.
    SemeadorCard(
        modifier = Modifier
            .width(200.dp)
            .clickable(onClick = onClick)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // A blank or whitespace-only title is shown as "Sem título", so the card never has an
            // empty heading.
            Text(
                text = note.title.ifBlank { "Sem título" },
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // When baseText is null or blank, both this line and its spacer are left out, so the
            // date moves up.
            if (!note.baseText.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = note.baseText,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.primary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // updatedAt is read as epoch milliseconds and shown as the day only, in the device's
            // default time zone, with a new formatter built on each recomposition.
            Text(
                text = SimpleDateFormat("dd/MM/yyyy", Locale.forLanguageTag("pt-BR")).format(Date(note.updatedAt)),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
