/*
 * Holds fixed Compose content (icons, button bodies, menu labels and icons, and a list loading
 * placeholder) as properties of one object, so each lambda is built once and the same instance can
 * be reused wherever it is passed. None of the lambdas captures outside state; they read only the
 * current MaterialTheme and literal Portuguese strings. Their types match the slots they fill:
 * plain lambdas, RowScope receivers for row content, and a LazyItemScope receiver for a lazy list
 * item. No call order is needed.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the preaching schedule screen.
internal object ComposableSingletonsPreachingScheduleScreen {
    /**
     * Gives a content description so accessibility services can announce the button; the purely
     * decorative icons below pass null instead.
     */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Menu,
                contentDescription = "Menu"
        )
    }

    internal val settingsIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Settings,
                contentDescription = "Configurações"
        )
    }

    /**
     * AutoMirrored icons flip in right-to-left layouts, so the arrow's direction follows the
     * layout direction.
     */
    internal val previousPeriodIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Anterior"
        )
    }

    internal val nextPeriodIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                contentDescription = "Próximo"
        )
    }

    /**
     * The RowScope receiver means this can only fill a Row-based slot. The icon has no description
     * because the "Agendar" label already names the action.
     */
    internal val scheduleButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
                text = "Agendar",
                style = MaterialTheme.typography.labelMedium
        )
    }

    // Loading indicator shown as a list item
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        Box(
                modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                contentAlignment = Alignment.Center
        ) {
            // The Box fills the row width and is padded by 32dp on every side, so the spinner sits
            // centred with space around it.
            CircularProgressIndicator()
        }
    }

    /**
     * Same 16dp icon and 4dp gap as scheduleButtonContent, but with a longer label in the default
     * text style rather than labelMedium.
     */
    internal val scheduleSermonButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
                imageVector = Icons.Default.Add,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Agendar sermão")
    }

    /**
     * The tint is read from the theme when composed, so it follows theme and dark-mode changes.
     */
    internal val optionsIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.MoreVert,
                contentDescription = "Opções",
                tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * The label and its icon are separate properties, so each can fill its own slot.
     */
    internal val openSermonMenuText: @Composable () -> Unit = {
        Text(text = "Abrir sermão")
    }

    internal val openSermonMenuIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.AutoMirrored.Filled.MenuBook,
                contentDescription = null
        )
    }

    internal val editScheduleMenuText: @Composable () -> Unit = {
        Text(text = "Editar agendamento")
    }

    internal val editScheduleMenuIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Edit,
                contentDescription = null
        )
    }

    /**
     * The text and deleteMenuIcon both use the error colour, so a colour change should be made to
     * both.
     */
    internal val deleteMenuText: @Composable () -> Unit = {
        Text(
                text = "Excluir",
                color = MaterialTheme.colorScheme.error
        )
    }

    internal val deleteMenuIcon: @Composable () -> Unit = {
        Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error
        )
    }
}
