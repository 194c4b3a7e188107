package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.FormatSize
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared composable lambdas used by the Bible screens.
internal object BibleScreensSingletons {

    /**
     * Each entry is a single shared instance held by the object, so every caller gets the same
     * lambda on every recomposition.
     */
    internal val `lambda$-1917001291`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Menu,
            contentDescription = "Menu"
        )
    }

    /**
     * The tint reads the theme during composition, so it follows theme changes. Entries without a
     * tint use the surrounding content colour.
     */
    internal val `lambda$-358539283`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.FormatSize,
            contentDescription = "Configurações de Aparência",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    internal val `lambda$-508424853`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = "Ajustes"
        )
    }

    internal val `lambda$-763219998`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    /**
     * Identical to the other "Fechar" entries but a separate instance; editing one leaves the
     * others unchanged.
     */
    internal val `lambda$452951400`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    /**
     * The vertical padding gives the label a taller touch area without a fixed height.
     */
    internal val `lambda$-1972059477`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.padding(vertical = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Ver Introdução",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }

    internal val `lambda$224244170`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = "Ajustes"
        )
    }

    internal val `lambda$548663937`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    internal val `lambda$1230101731`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = "Ajustes"
        )
    }

    internal val `lambda$915661402`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    internal val `lambda$-2110247571`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Limpar Seleção",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * fillMaxSize lets the Box take the bounds its parent gives, so the 18dp icon sits centred in
     * them; without it the Box shrinks to the icon and the alignment has no effect.
     */
    internal val `lambda$5223989`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "Fechar",
                modifier = Modifier.size(18.dp)
            )
        }
    }

    /**
     * The RowScope receiver fits slots that lay out their content in a row; a plain () -> Unit
     * lambda would not match those slot types.
     */
    internal val `lambda$-1382191833`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancelar", fontWeight = FontWeight.Medium)
    }

    internal val `lambda$1010831757`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Layers,
            contentDescription = "Alterar traduções",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    internal val `lambda$-276097034`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    /**
     * At 18dp this icon is smaller than the 24dp Icon default.
     */
    internal val `lambda$1279217854`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "Copiar",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    internal val `lambda$-668154932`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    internal val `lambda$-553046818`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Cancelar leitura guiada",
            tint = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }

    /**
     * The description is null because the text label next to it already names the action, so
     * screen readers don't announce it twice.
     */
    internal val `lambda$149694535`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBackIosNew,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Anterior", fontWeight = FontWeight.Bold)
    }

    /**
     * This uses a 6dp gap where the previous-button content uses 4dp.
     */
    internal val `lambda$1116585896`: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Concluir", fontWeight = FontWeight.Bold)
    }

    /**
     * Only this arrow comes from the AutoMirrored set, so it flips in right-to-left layouts; the
     * back arrow in the previous-button content does not.
     */
    internal val `lambda$-1270306767`: @Composable RowScope.() -> Unit = {
        Text(text = "Próximo", fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.width(6.dp))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }
}
