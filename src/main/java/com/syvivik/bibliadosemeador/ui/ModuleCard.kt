package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.ModuleItem
import com.syvivik.bibliadosemeador.ui.components.SemeadorCard
import java.util.Locale

/**
 * Card de um módulo da biblioteca. Enquanto baixa mostra um indicador de progresso; um módulo
 * para baixar mostra o botão "Baixar"; um módulo instalado mostra a chave de ativação e "Remover".
 */
@Composable
fun ModuleCard(
    module: ModuleItem,
    isDownloadable: Boolean,
    isDownloading: Boolean,
    isEnabled: Boolean,
    onActionClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onStateToggle: () -> Unit,
    onCardClick: () -> Unit = {},
) {
    SemeadorCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onCardClick)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 12.dp, bottom = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = module.name,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = if (isEnabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Abbreviation, language and size, skipping the ones that are empty.
                val details = listOf(
                    module.abbreviation,
                    module.language,
                    if (module.size > 0) String.format(Locale.ROOT, "%.1f MB", module.size / (1024.0 * 1024.0)) else "",
                ).filter { it.isNotBlank() }
                if (details.isNotEmpty()) {
                    Text(
                        text = details.joinToString(" • "),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                if (module.description.isNotBlank()) {
                    Text(
                        text = module.description,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            when {
                isDownloading -> CircularProgressIndicator(
                    modifier = Modifier.padding(12.dp).size(24.dp),
                    strokeWidth = 2.dp,
                )
                isDownloadable -> IconButton(
                    onClick = onActionClick,
                    content = ComposableSingletons.LibraryScreen.downloadIcon,
                )
                else -> {
                    Switch(checked = isEnabled, onCheckedChange = { onStateToggle() })
                    IconButton(
                        onClick = onDeleteClick,
                        content = ComposableSingletons.LibraryScreen.removeIcon,
                    )
                }
            }
        }
    }
}
