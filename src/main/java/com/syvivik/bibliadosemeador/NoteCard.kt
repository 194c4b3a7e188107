/*
 * Renders one note as a card in the list. It looks up the category and series names in the lists
 * passed in and picks either the preached date or the last update date for the footer. The only
 * local state is whether the options menu is open. Each menu item closes the menu before calling
 * its callback, so the card is left in a closed state whatever the callback does.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Card de um sermão na lista: título, texto base, categoria e série, data e marca de sincronização.
 * Um toque abre o sermão (onClick), um toque longo o seleciona (onSelect); o menu de opções define
 * categoria e série ou exclui.
 */
@Composable
fun NoteCard(
    note: Note,
    onClick: () -> Unit,
    categories: List<Category>,
    allSeries: List<Series>,
    onSelect: () -> Unit,
    onEditCategory: () -> Unit,
    onDelete: () -> Unit
) {
    // Kept across recompositions of this card only. remember does not survive configuration
    // changes, so the menu starts closed again after one.
    var showMenu by remember { mutableStateOf(false) }
    // find returns the first match. A null idCategory or an id missing from categories gives null,
    // and the label is left out.
    val categoryName = categories.find { it.id == note.idCategory }?.name
    val seriesName = allSeries.find { it.id == note.idSeries }?.name
    // Zero-padded day/month/four-digit-year format, built again on each composition and formatted
    // in the device's default time zone.
    val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.forLanguageTag("pt-BR"))
    // A non-null preachedAt wins and the text reads "Pregado em …". Only when it is null is
    // updatedAt shown as "Atualizado em …".
    val dateText = note.preachedAt?.let { "Pregado em " + dateFormat.format(Date(it)) }
        ?: ("Atualizado em " + dateFormat.format(Date(note.updatedAt)))

    SemeadorCard(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onSelect)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp, end = 4.dp),
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the text column the width left after the sync icon and menu button,
            // so long text is ellipsized instead of pushing the button off the card.
            Column(modifier = Modifier.weight(1f)) {
                // ifBlank also treats whitespace-only titles as missing, so "   " shows "Sem
                // título".
                Text(
                    text = note.title.ifBlank { "Sem título" },
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // Null, empty and whitespace-only base texts all hide this line.
                if (!note.baseText.isNullOrBlank()) {
                    Text(
                        text = note.baseText,
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // listOfNotNull drops missing names. A category "A" with no series gives "A", and
                // both give "A • Série: B".
                val labels = listOfNotNull(categoryName, seriesName?.let { "Série: $it" })
                // With neither name, both the label and its spacer are skipped, so the card does
                // not keep an empty gap.
                if (labels.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = labels.joinToString(" • "),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.secondary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = dateText,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The cloud-off mark appears only while the note has local changes not marked synced.
            if (!note.isSynced) {
                Icon(
                    imageVector = Icons.Default.CloudOff,
                    contentDescription = "Não sincronizado",
                    modifier = Modifier.padding(top = 12.dp).size(16.dp),
                    tint = MaterialTheme.colorScheme.outline
                )
            }
            // The Box gives the DropdownMenu the button as its anchor, so the menu opens next to
            // it.
            Box {
                IconButton(onClick = { showMenu = true }) {
                    Icon(Icons.Default.MoreVert, contentDescription = "Opções")
                }
                // Tapping outside or pressing back closes the menu without calling either
                // callback.
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    DropdownMenuItem(
                        text = { Text("Definir Categoria e Série") },
                        onClick = {
                            showMenu = false
                            onEditCategory()
                        },
                        leadingIcon = { Icon(Icons.Default.Folder, contentDescription = null) }
                    )
                    DropdownMenuItem(
                        text = { Text("Excluir", color = MaterialTheme.colorScheme.error) },
                        onClick = {
                            showMenu = false
                            onDelete()
                        },
                        leadingIcon = {
                            Icon(Icons.Default.Delete, contentDescription = null, tint = MaterialTheme.colorScheme.error)
                        }
                    )
                }
            }
        }
    }
}
