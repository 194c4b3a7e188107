/*
 * Renders one preaching schedule as a tappable card. It shows a status dot, the sermon title, an
 * optional series line, the formatted date and time, an optional occasion and location, a sent
 * toggle chip and an options menu. The only state the card holds is whether the menu is open. All
 * displayed data comes from schedule, sermon and seriesName, and every action goes back through a
 * callback, so the caller decides what opening, editing, toggling or deleting actually does.
 * Tapping the card body and choosing the menu's first item both call onOpenSermonClick.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.Note
import com.syvivik.bibliadosemeador.PreachingSchedule
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import com.syvivik.bibliadosemeador.ui.components.SemeadorStatusDot
import com.syvivik.bibliadosemeador.ui.theme.StatusDone
import com.syvivik.bibliadosemeador.ui.theme.StatusPlanned
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Card de um agendamento: sermão, série, data e hora, ocasião e local, a marca de "enviado" e o
 * menu de opções (abrir sermão, editar agendamento, excluir).
 */
@Composable
fun ScheduleCard(
    schedule: PreachingSchedule,
    sermon: Note?,
    seriesName: String?,
    onOpenSermonClick: () -> Unit,
    onEditClick: () -> Unit,
    onToggleSent: () -> Unit,
    onDeleteClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This is local to the card and survives recompositions. Each menu choice and each dismiss set
    // it back to false.
    var showMenu by remember { mutableStateOf(false) }
    // Only the exact string "sent" counts as sent. Any other status, including null or a different
    // letter case, shows as planned.
    val isSent = schedule.status == "sent"
    // A new formatter is built on every recomposition. Date reads scheduledDate as epoch
    // milliseconds and the pattern formats it in the default time zone. The quoted 'às' is literal
    // text and HH is a 24-hour clock, so an evening time of 7:30 appears as "às 19:30" after the
    // day, month and year.
    val dateText = SimpleDateFormat("dd/MM/yyyy 'às' HH:mm", Locale.forLanguageTag("pt-BR"))
        .format(Date(schedule.scheduledDate))

    // The whole card is a click target that opens the sermon. The chip and the options button
    // inside it have their own click handlers.
    SemeadorCard(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onOpenSermonClick)
    ) {
        // Top alignment keeps the dot and the options button level with the start of the text
        // column while that column grows with its optional rows.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp, end = 4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The 6dp top padding lowers the dot to sit beside the first line of the title.
            SemeadorStatusDot(
                modifier = Modifier.padding(top = 6.dp),
                color = if (isSent) StatusDone else StatusPlanned,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left after the dot, the 12dp spacer
            // and the menu box. Long titles therefore wrap and ellipsize instead of pushing the
            // menu off the card.
            Column(modifier = Modifier.weight(1f)) {
                // A null sermon shows the fixed fallback title. A title longer than two lines ends
                // with an ellipsis.
                Text(
                    text = sermon?.title ?: "Sermão não encontrado",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The series line is skipped only when seriesName is null. An empty name still
                // shows "Série: ".
                if (seriesName != null) {
                    Text(
                        text = "Série: $seriesName",
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
                Text(
                    text = dateText,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Null, empty and whitespace-only occasions are all skipped, and location below
                // follows the same rule.
                if (!schedule.serviceType.isNullOrBlank()) {
                    Text(text = schedule.serviceType, style = MaterialTheme.typography.bodySmall)
                }
                if (!schedule.location.isNullOrBlank()) {
                    Text(
                        text = "📍 " + schedule.location,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The chip calls onToggleSent in both states. The card does not change status
                // itself, so the chip only changes appearance when the card is recomposed with an
                // updated schedule.
                FilterChip(
                    selected = isSent,
                    onClick = onToggleSent,
                    label = { Text(if (isSent) "Enviado" else "Marcar como enviado") },
                    leadingIcon = if (isSent) {
                        { Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp)) }
                    } else {
                        null
                    },
                )
            }
            // The Box anchors the DropdownMenu to the options button, so the menu opens at that
            // button.
            Box {
                IconButton(
                    onClick = { showMenu = true },
                    content = ComposableSingletonsPreachingScheduleScreen.optionsIcon,
                )
                // Every item first sets showMenu to false and then runs its callback, so the menu
                // state is cleared whatever the callback does.
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    DropdownMenuItem(
                        text = ComposableSingletonsPreachingScheduleScreen.openSermonMenuText,
                        onClick = {
                            showMenu = false
                            onOpenSermonClick()
                        },
                        leadingIcon = ComposableSingletonsPreachingScheduleScreen.openSermonMenuIcon,
                    )
                    DropdownMenuItem(
                        text = ComposableSingletonsPreachingScheduleScreen.editScheduleMenuText,
                        onClick = {
                            showMenu = false
                            onEditClick()
                        },
                        leadingIcon = ComposableSingletonsPreachingScheduleScreen.editScheduleMenuIcon,
                    )
                    // Delete calls onDeleteClick straight away. Nothing in this card asks for
                    // confirmation.
                    DropdownMenuItem(
                        text = ComposableSingletonsPreachingScheduleScreen.deleteMenuText,
                        onClick = {
                            showMenu = false
                            onDeleteClick()
                        },
                        leadingIcon = ComposableSingletonsPreachingScheduleScreen.deleteMenuIcon,
                    )
                }
            }
        }
    }
}
