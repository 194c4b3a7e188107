/*
 * Renders a small filled circle for use as a status marker, by default 12.dp across in the theme's
 * primary color.
 */
package com.syvivik.bibliadosemeador.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Ponto de status circular do Semeador, preenchido com a cor indicada.
 */
@Composable
fun SemeadorStatusDot(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    size: Dp = 12.dp
) {
    // Order matters: size fixes a square box, clip to CircleShape then makes the following
    // background paint only inside the circle; with background before clip the whole square would
    // be filled.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(color)
    )
}
