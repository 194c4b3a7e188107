/*
 * Draws one full-width row for a category or series. The name and optional description are on the
 * left, and an options button on the right opens a two-item menu. The menu's open state lives only
 * in this card. Each menu choice closes the menu first and then calls the matching callback, so
 * callers only supply onEdit and onDelete.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard

/**
 * Card de uma categoria ou série no gerenciamento: nome, descrição opcional e o menu de opções
 * com "Editar" e "Excluir".
 */
@Composable
internal fun ItemCard(
    name: String,
    description: String?,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Each card remembers its own menu flag, which starts closed again whenever the card re-enters
    // composition.
    var showMenu by remember { mutableStateOf(false) }
    SemeadorCard(modifier = Modifier.fillMaxWidth()) {
        // The end padding is smaller than the start so that the icon button's own touch area
        // reaches close to the card edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text all the width left after the button, which keeps the button
            // at the end even for long names.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                )
                // A null, empty or blank description shows nothing, leaving only the name.
                if (!description.isNullOrBlank()) {
                    Text(
                        text = description,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // The Box anchors the DropdownMenu to the button's position.
            Box {
                IconButton(
                    onClick = { showMenu = true },
                    content = ComposableSingletonsManageCategoriesSeriesSheet.optionsIcon,
                )
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    // The menu is closed before onEdit runs, so it is not left open behind
                    // whatever the callback shows.
                    DropdownMenuItem(
                        text = ComposableSingletonsManageCategoriesSeriesSheet.editMenuText,
                        onClick = {
                            showMenu = false
                            onEdit()
                        },
                        leadingIcon = ComposableSingletonsManageCategoriesSeriesSheet.editMenuIcon,
                    )
                    // onDelete is called straight from the menu; any confirmation is up to the
                    // caller.
                    DropdownMenuItem(
                        text = ComposableSingletonsManageCategoriesSeriesSheet.deleteMenuText,
                        onClick = {
                            showMenu = false
                            onDelete()
                        },
                        leadingIcon = ComposableSingletonsManageCategoriesSeriesSheet.deleteMenuIcon,
                    )
                }
            }
        }
    }
}
