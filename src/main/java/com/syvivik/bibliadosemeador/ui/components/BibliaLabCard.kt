/*
 * Wraps the Material 3 cards so callers choose one of three looks through CardVariant while
 * passing the same modifier, shape and column content. The shape defaults to the theme's semeador
 * card shape, and every branch forwards the content lambda unchanged, so only elevation, border or
 * container color differ.
 */
package com.syvivik.bibliadosemeador.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import com.syvivik.bibliadosemeador.ui.theme.semeadorShapes

/**
 * Card do Semeador. Muda a elevação, as cores ou a borda
 * conforme a variante escolhida.
 */
@Composable
fun SemeadorCard(
    modifier: Modifier = Modifier,
    variant: CardVariant = CardVariant.SURFACE,
    shape: Shape = MaterialTheme.semeadorShapes.card,
    content: @Composable ColumnScope.() -> Unit
) {
    // Each CardVariant value maps to one branch; SURFACE applies when no variant is given.
    when (variant) {
        CardVariant.ELEVATED -> {
            // Default card colors with a fixed 2.dp resting elevation.
            Card(
                modifier = modifier,
                shape = shape,
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                content = content
            )
        }
        CardVariant.OUTLINED -> {
            // OutlinedCard draws its own border and colors, so only modifier, shape and content
            // are forwarded.
            OutlinedCard(
                modifier = modifier,
                shape = shape,
                content = content
            )
        }
        CardVariant.SURFACE -> {
            // No elevation is set here; the container is the theme's surfaceVariant at half alpha,
            // so whatever lies behind shows through.
            Card(
                modifier = modifier,
                shape = shape,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                ),
                content = content
            )
        }
    }
}
