/*
 * Supplies fixed slot content for the topic screens: two back arrows, a menu icon, search and
 * clear-search icons, a search placeholder and an empty-list row. Each val lives in a Kotlin
 * object, so it is created once on first access and reused by every caller. Keyed entries wrap
 * their body with composableLambdaInstance. noTopicsItem is instead a plain lambda with a
 * LazyItemScope receiver, so it can only be used as the content of a lazy list item.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object TopicalScreensSingletons {
    /**
     * An identical back-arrow lambda, topicBackIcon, follows with its own key, so the two are
     * distinct instances.
     */
    internal val letterBackIcon = composableLambdaInstance(
        1101627793,
        false,
        @Composable {
            // The auto-mirrored arrow flips to point right in right-to-left layouts; "Voltar" is
            // its accessibility description.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar")
        }
    ) as @Composable () -> Unit

    internal val menuIcon = composableLambdaInstance(
        1143033343,
        false,
        @Composable {
            Icon(Icons.Default.Menu, "Menu")
        }
    ) as @Composable () -> Unit

    internal val closeSearchIcon = composableLambdaInstance(
        1654378643,
        false,
        @Composable {
            // The Clear icon's description marks it as the control that closes the search.
            Icon(Icons.Default.Clear, "Fechar busca")
        }
    ) as @Composable () -> Unit

    internal val topicBackIcon = composableLambdaInstance(
        391213333,
        false,
        @Composable {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar")
        }
    ) as @Composable () -> Unit

    internal val searchPlaceholder = composableLambdaInstance(
        468311732,
        false,
        @Composable {
            // No style is given, so the text takes whatever text style the surrounding slot
            // provides.
            Text("Buscar tema...")
        }
    ) as @Composable () -> Unit

    /**
     * Fills the row's width with 32 dp padding on every side and centres the message, so the
     * empty-state text sits in the middle of the list.
     */
    internal val noTopicsItem: @Composable LazyItemScope.() -> Unit = {
            Box(
                modifier = Modifier.fillMaxWidth().padding(32.dp),
                contentAlignment = Alignment.Center
            ) {
                // onSurfaceVariant gives the message a muted tone that follows the active colour
                // scheme.
                Text(
                    "Nenhum tema encontrado.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

    internal val searchIcon = composableLambdaInstance(
        -616185366,
        false,
        @Composable {
            // No tint is passed, so the icon uses the content colour of its container.
            Icon(Icons.Default.Search, "Buscar")
        }
    ) as @Composable () -> Unit
}
