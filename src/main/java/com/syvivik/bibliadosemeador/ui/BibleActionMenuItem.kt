/*
 * Pairs one action intent with the icon and label shown for it.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class BibleActionMenuItem(
    val intent: BibleActionIntent,
    val icon: ImageVector,
    val label: String
)
