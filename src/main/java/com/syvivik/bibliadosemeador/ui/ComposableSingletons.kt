/*
 * Holds prebuilt composable lambdas for screen slots such as titles, icons, placeholders and
 * button labels, grouped into one nested object per screen area. Because each lambda is a val on
 * an object, it is created once and the same instance is handed out on every recomposition instead
 * of a new lambda each time. No lambda reads outside state except current MaterialTheme colors, so
 * callers may use them in any order and any number of times.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletons {
    /**
     * The nested objects only group names and share no state, so an identical label such as
     * "Cancelar" needs its own val in each group.
     */
    object LibraryScreen {
        val libraryTitle: @Composable () -> Unit =
            { Text(text = "Biblioteca", fontWeight = FontWeight.ExtraBold) }

        val menuIcon: @Composable () -> Unit =
            { Icon(imageVector = Icons.Default.Menu, contentDescription = "Menu") }

        val syncIcon: @Composable () -> Unit =
            { Icon(imageVector = Icons.Default.Refresh, contentDescription = "Sincronizar") }

        /**
         * Emits no UI at all, so a slot given this lambda counts as filled yet renders nothing.
         */
        val emptyPlaceholder: @Composable () -> Unit = { }

        val searchFieldPlaceholder: @Composable () -> Unit =
            { Text(text = "Buscar módulos...", fontSize = 14.sp) }

        val searchIcon: @Composable () -> Unit =
            { Icon(imageVector = Icons.Default.Search, contentDescription = null, modifier = Modifier.size(20.dp)) }

        /**
         * The LazyItemScope receiver lets this lambda be passed straight in as a lazy list item's
         * content. The box spans the full width and starts 100.dp down, centering the message
         * inside it.
         */
        val emptyItemText: @Composable LazyItemScope.() -> Unit =
            {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 100.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "Nenhum item encontrado.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }

        /**
         * The tint is read from the active theme's error color during composition and set to 70%
         * alpha, so it follows theme changes while looking softer than the full error color.
         */
        val removeIcon: @Composable () -> Unit =
            {
                Icon(
                    imageVector = Icons.Default.DeleteOutline,
                    contentDescription = "Remover",
                    modifier = Modifier.size(22.dp),
                    tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f),
                )
            }

        val downloadIcon: @Composable () -> Unit =
            { Icon(imageVector = Icons.Default.FileDownload, contentDescription = "Baixar", modifier = Modifier.size(20.dp)) }

        /**
         * Delegates to Material 3's default bottom sheet handle, which sizes and colors itself.
         */
        val dragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }

        /**
         * The RowScope receiver matches Material 3 button content slots, whose children are laid
         * out in a Row.
         */
        val closeButtonText: @Composable RowScope.() -> Unit = { Text(text = "Fechar") }
    }

    object SeriesScreens {
        /**
         * These Icon calls are positional: the vector first, then the content description read by
         * accessibility services.
         */
        internal val MenuIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Menu, "Menu")
        }

        internal val BackIcon: @Composable () -> Unit = {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar")
        }

        internal val SearchPlaceholder: @Composable () -> Unit = {
            Text("Pesquisar na série...")
        }

        internal val SearchIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Search, null)
        }

        internal val FilterIcon: @Composable () -> Unit = {
            Icon(Icons.Default.FilterList, null)
        }

        internal val DeleteButtonText: @Composable RowScope.() -> Unit = {
            Text("Excluir")
        }

        internal val CancelTextButtonText: @Composable RowScope.() -> Unit = {
            Text("Cancelar")
        }

        internal val DeleteSermonText: @Composable () -> Unit = {
            Text("Excluir Sermão")
        }

        internal val SaveButtonText: @Composable RowScope.() -> Unit = {
            Text("Salvar")
        }

        /**
         * Same text as CancelTextButtonText, but a separate instance, so either can change without
         * affecting the other.
         */
        internal val CancelSaveTextButtonText: @Composable RowScope.() -> Unit = {
            Text("Cancelar")
        }

        internal val SetCategorySeriesText: @Composable () -> Unit = {
            Text("Definir Categoria e Série")
        }

        internal val CategoryLabel: @Composable () -> Unit = {
            Text("Categoria")
        }

        internal val NoneCategoryText: @Composable () -> Unit = {
            Text("Nenhuma")
        }

        internal val SeriesLabel: @Composable () -> Unit = {
            Text("Série")
        }

        internal val NoneSeriesText: @Composable () -> Unit = {
            Text("Nenhuma")
        }
    }

    object SimpleBibleSheet {
        /**
         * "Fechar" is the content description, so screen readers announce this icon.
         */
        internal val CloseIcon: @Composable () -> Unit = {
            Icon(Icons.Default.Close, "Fechar")
        }
    }
}
