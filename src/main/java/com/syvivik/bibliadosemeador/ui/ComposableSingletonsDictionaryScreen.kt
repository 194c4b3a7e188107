/*
 * Holds the fixed composable lambdas that the dictionary screen passes into its icon, title,
 * drag-handle and button slots, so each is created once and the same instance is reused on every
 * recomposition. Most are wrapped by composableLambdaInstance with tracking off and cast back to a
 * plain composable function type. The close-button text is instead an ordinary lambda with a
 * RowScope receiver, for a content slot that lays out a row. None of them read state or take
 * parameters, so they draw the same content each time.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.font.FontWeight

// Memoized composable lambdas shared by the dictionary screen.
@Suppress("UNCHECKED_CAST")
object DictionaryScreenSingletons {

    internal val menuIcon: @Composable () -> Unit = composableLambdaInstance(
        key = -718854657,
        tracked = false,
        block = @Composable {
            // The second argument is the content description that accessibility services announce,
            // so it should keep matching what the icon's action does.
            Icon(Icons.Filled.Menu, "Menu")
        },
    ) as @Composable () -> Unit

    internal val switchDictionaryIcon: @Composable () -> Unit = composableLambdaInstance(
        key = 336626835,
        tracked = false,
        block = @Composable {
            Icon(Icons.Filled.Book, "Trocar dicionário")
        },
    ) as @Composable () -> Unit

    internal val closeSearchIcon: @Composable () -> Unit = composableLambdaInstance(
        key = 52534396,
        tracked = false,
        block = @Composable {

            Icon(Icons.Filled.Clear, "Fechar busca")

        }
    ) as @Composable () -> Unit

    internal val searchIcon: @Composable () -> Unit = composableLambdaInstance(
        key = 453701907,
        tracked = false,
        block = @Composable {

            Icon(Icons.Filled.Search, "Buscar")

        }
    ) as @Composable () -> Unit

    internal val backIcon: @Composable () -> Unit = composableLambdaInstance(
        key = -188234789,
        tracked = false,
        block = @Composable {

            // The AutoMirrored variant takes its direction from the layout direction, so the arrow
            // flips in right-to-left locales.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar")

        }
    ) as @Composable () -> Unit

    internal val dragHandle: @Composable () -> Unit = composableLambdaInstance(
        key = -229780590,
        tracked = false,
        block = @Composable {

            BottomSheetDefaults.DragHandle()

        }
    ) as @Composable () -> Unit

    /**
     * Although it is not wrapped in composableLambdaInstance, it is still built once as an object
     * property. The RowScope receiver lets it fill a slot that expects row content.
     */
    internal val closeButtonText: @Composable RowScope.() -> Unit = {

            Text("Fechar")

        }

    internal val chooseDictionaryTitle: @Composable () -> Unit = composableLambdaInstance(
        key = 1760198906,
        tracked = false,
        block = @Composable {

            Text("Escolher Dicionário", fontWeight = FontWeight.Bold)

        }
    ) as @Composable () -> Unit
}
