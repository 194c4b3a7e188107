/*
 * Keeps a fixed set of composable lambdas as properties of one object. Each piece of slot content
 * (toolbar and dialog icons, a text label, button row contents) is therefore created once, and the
 * same instance is handed out on every recomposition. The properties hold no mutable state and
 * need no call order. Each lambda only emits Material icons, text and spacing when a caller
 * invokes it inside a composition. Theme colors are read when the lambda runs, so they follow
 * whatever MaterialTheme is in effect at that call site.
 */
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
     * As a val inside an object, this lambda is created once, when the object is initialized.
     * Passing it as a slot keeps the parameter value identical between recompositions.
     */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Menu,
            contentDescription = "Menu"
        )
    }

    /**
     * The primary tint is resolved from MaterialTheme.colorScheme at composition time, not at
     * object initialization, so a theme change recolors it.
     */
    internal val appearanceIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.FormatSize,
            contentDescription = "Configurações de Aparência",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    internal val commentaryPickerIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = "Ajustes"
        )
    }

    /**
     * Several close icons below have identical bodies but are separate properties, so editing one
     * changes only the slot that uses that property.
     */
    internal val drawerCloseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    internal val commentaryCloseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    /**
     * The 12.dp vertical padding gives the label its height inside the Box, which wraps its
     * content rather than filling the parent.
     */
    internal val introductionLabel: @Composable () -> Unit = {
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

    internal val crossReferencePickerIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = "Ajustes"
        )
    }

    internal val sheetCloseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    internal val settingsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Tune,
            contentDescription = "Ajustes"
        )
    }

    internal val topicsCloseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    /**
     * The onSurfaceVariant tint keeps this icon muted next to icons drawn in the default content
     * color.
     */
    internal val clearSelectionIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Limpar Seleção",
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * fillMaxSize makes the Box take all the space its caller gives it and centers the 18.dp icon
     * there, so the icon stays centered even when the container is larger than the icon.
     */
    internal val introductionCloseIcon: @Composable () -> Unit = {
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
     * The RowScope receiver lets this lambda be passed where row-shaped content is expected, such
     * as a button's content slot. It uses no RowScope member itself.
     */
    internal val compareCancelText: @Composable RowScope.() -> Unit = {
        Text(text = "Cancelar", fontWeight = FontWeight.Medium)
    }

    internal val changeTranslationsIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Layers,
            contentDescription = "Alterar traduções",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    internal val compareCloseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    /**
     * The 18.dp size overrides the 24.dp at which Material icons otherwise render, so the copy
     * icon draws smaller than the close icons beside it.
     */
    internal val compareCopyIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "Copiar",
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    internal val definitionCloseIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Fechar"
        )
    }

    internal val cancelGuidedReadingIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Cancelar leitura guiada",
            tint = MaterialTheme.colorScheme.onPrimaryContainer
        )
    }

    /**
     * contentDescription is null because the adjacent "Anterior" text already labels the row for
     * accessibility. The icon comes before the text, with a 4.dp gap.
     */
    internal val guidedPreviousContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBackIosNew,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Anterior", fontWeight = FontWeight.Bold)
    }

    /**
     * Uses the same icon-then-text layout as the previous-step content, but with a check icon, an
     * 18.dp size and a 6.dp gap.
     */
    internal val guidedFinishContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Concluir", fontWeight = FontWeight.Bold)
    }

    /**
     * The order is reversed here, with text first and icon after. The AutoMirrored arrow is
     * flipped in right-to-left layouts, so it keeps pointing in the reading direction.
     */
    internal val guidedNextContent: @Composable RowScope.() -> Unit = {
        Text(text = "Próximo", fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.width(6.dp))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
    }
}
