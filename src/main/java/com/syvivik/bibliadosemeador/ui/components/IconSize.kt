/*
 * Fixed Dp steps that SemeadorIcon applies as the icon's square size.
 */
package com.syvivik.bibliadosemeador.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Tamanhos padronizados dos ícones.
 */
enum class IconSize(val value: Dp) {
    XS(16.dp), SM(20.dp), MD(24.dp), LG(32.dp)
}
