/*
 * A RowScope label for a dialog's close button, built once as a top-level val.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val closeButtonText: @Composable RowScope.() -> Unit = {
    Text("Fechar")
}
