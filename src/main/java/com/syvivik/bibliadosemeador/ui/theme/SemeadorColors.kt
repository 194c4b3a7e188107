package com.syvivik.bibliadosemeador.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Named text and divider colours taken from the base palette in Color.kt.
 */
object SemeadorColors {
    val TextOnBackground: Color = Slate900
    val TextSecondary: Color = Slate500
    val DividerColor: Color = Slate200
}
