/*
 * Holds a fixed scale of named spacing sizes from 0 to 48 dp, served to composables through
 * MaterialTheme.spacing so layouts need not hard-code dp values.
 */
package com.syvivik.bibliadosemeador.ui.theme

import androidx.compose.ui.unit.dp

data class SemeadorSpacing(
    val none: androidx.compose.ui.unit.Dp = 0.dp,
    val extraSmall: androidx.compose.ui.unit.Dp = 4.dp,
    val small: androidx.compose.ui.unit.Dp = 8.dp,
    val medium: androidx.compose.ui.unit.Dp = 12.dp,
    val normal: androidx.compose.ui.unit.Dp = 16.dp,
    val large: androidx.compose.ui.unit.Dp = 24.dp,
    val extraLarge: androidx.compose.ui.unit.Dp = 32.dp,
    val huge: androidx.compose.ui.unit.Dp = 48.dp
)
