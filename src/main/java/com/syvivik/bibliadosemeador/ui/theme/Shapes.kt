/*
 * Exposes a SemeadorShapes instance through a static composition local that composables read as
 * MaterialTheme.semeadorShapes; without a provider, the local falls back to its default.
 */
package com.syvivik.bibliadosemeador.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

val LocalShapes = staticCompositionLocalOf { SemeadorShapes() }

val MaterialTheme.semeadorShapes: SemeadorShapes
    @Composable
    get() = LocalShapes.current
