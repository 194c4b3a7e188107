package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Each entry is a single instance held by this object, so the same composable content is reused on
 * every recomposition instead of being rebuilt.
 */
object SettingsScreenSingletons {

    /**
     * Accessibility services announce this content description for the icon.
     */
    internal val `lambda$-1470393122`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Menu,
            contentDescription = "Menu",
        )
    }

    internal val `lambda$1992540718`: @Composable () -> Unit = {
        Text(text = "Tradução")
    }

    internal val `lambda$-899814469`: @Composable () -> Unit = {
        Text(text = "Escolha o comentário")
    }

    internal val `lambda$1237653028`: @Composable () -> Unit = {
        Text(text = "Módulo de Referências")
    }

    internal val `lambda$45364981`: @Composable () -> Unit = {
        Text(
            text = "Nenhum módulo disponível",
            color = MaterialTheme.colorScheme.outline,
        )
    }

    internal val `lambda$-1346035901`: @Composable () -> Unit = {
        Text(text = "Escolha o módulo de subtítulos")
    }

    internal val `lambda$1756643348`: @Composable () -> Unit = {
        Text(
            text = "Nenhum módulo disponível",
            color = MaterialTheme.colorScheme.outline,
        )
    }

    /**
     * The RowScope receiver lets this content fill a slot that runs inside a Row.
     */
    internal val `lambda$-584072155`: @Composable RowScope.() -> Unit = {
        Text(
            text = "Todas as Configurações",
            fontWeight = FontWeight.Bold,
        )
    }
}
