/*
 * Exposes a SemeadorSpacing through a static composition local that composables read as
 * MaterialTheme.spacing; without a provider, it yields the default spacing values.
 */
package com.syvivik.bibliadosemeador.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

val LocalSpacing = staticCompositionLocalOf { SemeadorSpacing() }

val MaterialTheme.spacing: SemeadorSpacing
    @Composable
    get() = LocalSpacing.current
