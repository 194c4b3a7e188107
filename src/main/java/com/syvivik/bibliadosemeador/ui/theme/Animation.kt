/*
 * Exposes a SemeadorAnimations instance through a static CompositionLocal and a MaterialTheme
 * extension property that reads it during composition.
 */
package com.syvivik.bibliadosemeador.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * CompositionLocal for animations
 */
val LocalAnimations = staticCompositionLocalOf { SemeadorAnimations() }

/**
 * Extension property for easy access
 */
val MaterialTheme.animations: SemeadorAnimations
    /**
     * ReadOnlyComposable suits this getter because it only reads the CompositionLocal, and with no
     * provider it falls back to default SemeadorAnimations().
     */
    @Composable
    @ReadOnlyComposable
    get() = LocalAnimations.current
