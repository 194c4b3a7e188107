/*
 * Gives a per-color function that returns null for every color, ignoring its argument.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.ui.graphics.Color

fun BibleActionMenuColorsNoKey(): (Color) -> Nothing? = { _: Color -> null }
