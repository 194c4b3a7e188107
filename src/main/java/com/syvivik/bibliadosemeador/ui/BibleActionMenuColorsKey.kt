/*
 * Maps a list index to the key computed for items[index].
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.ui.graphics.Color

fun BibleActionMenuColorsKey(
    key: (Color) -> Any,
    items: List<Color>
): (Int) -> Any = { index: Int -> key(items[index]) }
