/*
 * Holds ready-made composable lambdas for the reading screen: a settings icon, a menu icon, two
 * bottom-sheet drag handles and the contents of the chapter buttons. Each is a val of a Kotlin
 * object, so it is built once on first access and the same instance is shared by every caller. The
 * keyed entries go through composableLambdaInstance, while the two RowScope entries are plain
 * lambdas with no key.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.FormatSize
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object StrongScreensSingletons {
    /**
     * The first argument is the lambda's key; keep it distinct from the other keys.
     */
    internal val appearanceSettingsIcon = composableLambdaInstance(
        -1546802713,
        false,
        @Composable {
            // Tinted with the theme's primary colour, so it follows colour-scheme changes; the
            // string is the content description read by accessibility services.
            Icon(
                Icons.Default.FormatSize,
                "Configurações de Aparência",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    ) as @Composable () -> Unit

    internal val menuIcon = composableLambdaInstance(
        815695742,
        false,
        @Composable {
            Icon(Icons.Default.Menu, "Menu")
        }
    ) as @Composable () -> Unit

    internal val dragHandle = composableLambdaInstance(
        1906072330,
        false,
        @Composable {
            BottomSheetDefaults.DragHandle()
        }
    ) as @Composable () -> Unit

    /**
     * Draws the same default handle as dragHandle but under its own key, so it is a separate
     * instance.
     */
    internal val secondDragHandle = composableLambdaInstance(
        -821739423,
        false,
        @Composable {
            BottomSheetDefaults.DragHandle()
        }
    ) as @Composable () -> Unit

    /**
     * The RowScope receiver means this fills a Row-based slot such as a button: label, 8 dp gap,
     * then the forward arrow on the trailing side.
     */
    internal val nextChapterButtonContent: @Composable RowScope.() -> Unit = {
            Text("Próximo")
            Spacer(modifier = Modifier.width(8.dp))
            Icon(Icons.AutoMirrored.Filled.ArrowForwardIos, "Próximo Capítulo")
        }

    /**
     * Mirrors the next-chapter layout with arrow first, the same 8 dp gap, then the label.
     */
    internal val previousChapterButtonContent: @Composable RowScope.() -> Unit = {
            Icon(Icons.Default.ArrowBackIosNew, "Capítulo Anterior")
            Spacer(modifier = Modifier.width(8.dp))
            Text("Anterior")
        }
}
