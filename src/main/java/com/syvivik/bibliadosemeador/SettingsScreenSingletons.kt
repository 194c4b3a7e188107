/*
 * Holds the settings screen's fixed labels, empty-state texts and menu icon as composable lambdas.
 * Each lambda is created once with the object, so callers pass the same instance on every
 * recomposition.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

object SettingsScreenSingletons {

    /**
     * The contentDescription gives accessibility services text to announce for the icon.
     */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Menu,
            contentDescription = "Menu",
        )
    }

    internal val translationLabel: @Composable () -> Unit = {
        Text(text = "Tradução")
    }

    internal val commentaryLabel: @Composable () -> Unit = {
        Text(text = "Escolha o comentário")
    }

    internal val crossReferencesLabel: @Composable () -> Unit = {
        Text(text = "Módulo de Referências")
    }

    /**
     * The outline color is read from the current MaterialTheme each time this is composed, so it
     * follows theme changes.
     */
    internal val noCrossReferencesText: @Composable () -> Unit = {
        Text(
            text = "Nenhum módulo disponível",
            color = MaterialTheme.colorScheme.outline,
        )
    }

    internal val subtitlesLabel: @Composable () -> Unit = {
        Text(text = "Escolha o módulo de subtítulos")
    }

    internal val noSubtitlesText: @Composable () -> Unit = {
        Text(
            text = "Nenhum módulo disponível",
            color = MaterialTheme.colorScheme.outline,
        )
    }

    /**
     * The RowScope receiver lets this fill slots typed RowScope.() -> Unit, such as Material3
     * button content.
     */
    internal val allSettingsButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = "Todas as Configurações",
            fontWeight = FontWeight.Bold,
        )
    }
}
