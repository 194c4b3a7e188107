/*
 * Maps each list index to the content type of the color at items[index].
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.ui.graphics.Color

fun BibleActionMenuColorsContentType(
    contentType: (Color) -> Any?,
    items: List<Color>
): (Int) -> Any? = { index: Int -> contentType(items[index]) }
