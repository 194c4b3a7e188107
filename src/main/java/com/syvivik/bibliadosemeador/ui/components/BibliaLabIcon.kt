/*
 * Draws a Material icon whose size comes from an IconSize step rather than a raw Dp, with tint
 * defaulting to the surrounding content color.
 */
package com.syvivik.bibliadosemeador.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Ícone do Semeador com tamanho padronizado por [IconSize].
 */
@Composable
fun SemeadorIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    size: IconSize = IconSize.MD,
    tint: Color = LocalContentColor.current
) {
    // size(size.value) is appended to the caller's modifier, so the default MD gives a 24.dp
    // square; a null contentDescription leaves the icon without an accessibility label.
    Icon(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = modifier.size(size.value),
        tint = tint
    )
}
