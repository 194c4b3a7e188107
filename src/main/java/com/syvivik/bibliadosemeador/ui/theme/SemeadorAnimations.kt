package com.syvivik.bibliadosemeador.ui.theme

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing

/**
 * Animation configuration tokens
 */
data class SemeadorAnimations(
    val durationShort: Int = 150,
    val durationMedium: Int = 300,
    val durationLong: Int = 500,
    
    val easingStandard: Easing = FastOutSlowInEasing,
    val easingAccelerate: Easing = LinearEasing,
    val easingDecelerate: Easing = LinearOutSlowInEasing
)
