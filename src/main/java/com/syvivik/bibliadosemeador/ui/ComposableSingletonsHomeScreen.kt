/*
 * Supplies the fixed pieces of the home screen's top bar, goal-met badge and first-sermon button
 * as lambdas held by one object, so each is allocated once and the same instance is handed over on
 * every recomposition. Three go through composableLambdaInstance with tracking off and are cast to
 * a plain composable type. The button content is an ordinary RowScope lambda. None take inputs, so
 * a change to wording or styling here shows up wherever each one is used.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Memoized composable lambdas shared by the home screen.
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsHomeScreen {

    internal val appTitle: @Composable () -> Unit = composableLambdaInstance(
        key = 1039798318,
        tracked = false,
        block = @Composable {
            Text(
                "Bíblia do Semeador",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge,
            )
        },
    ) as @Composable () -> Unit

    internal val menuIcon: @Composable () -> Unit = composableLambdaInstance(
        key = -641961233,
        tracked = false,
        block = @Composable {
            Icon(Icons.Filled.Menu, "Menu")
        },
    ) as @Composable () -> Unit

    internal val goalMetLabel: @Composable () -> Unit = composableLambdaInstance(
        key = -655298048,
        tracked = false,
        block = @Composable {
            // Color and text style are read from MaterialTheme when the badge is composed, so it
            // follows whichever theme wraps the caller.
            Text(
                "🎯 Concluído!",
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.tertiary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall,
            )
        },
    ) as @Composable () -> Unit

    /**
     * The row places the icon, then an 8 dp gap, then the label. contentDescription is null
     * because the label beside the icon already names the action.
     */
    internal val createFirstSermonButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Filled.Create,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text("Criar primeiro sermão")
    }
}
