package com.syvivik.bibliadosemeador.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Lambdas sem captura migradas para singletons e expostas por nome (acesso interno). */
object ComposableSingletons {
    /**
     * Captures no state, so one instance serves every composition as the button's content.
     */
    internal val updateButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Atualizar",
        )
    }

    /**
     * Captures no state, like updateButtonLabel.
     */
    internal val laterButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Depois",
        )
    }
}
