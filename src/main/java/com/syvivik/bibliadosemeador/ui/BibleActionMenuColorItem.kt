/*
 * Builds the per-index content lambda for a lazy row of highlight colors: each index draws a
 * filled 42dp circle, and tapping it reports a highlight intent carrying that color.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

fun BibleActionMenuColorItem(
    items: List<Color>,
    onActionSelected: (BibleActionIntent) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = items@{ index: Int ->
    val colorOption = items[index]
    Box(
        modifier = Modifier
            .size(42.dp)
            .background(colorOption, CircleShape)
            .clickable { onActionSelected(BibleActionIntent.Highlight(colorOption)) }
    )
}
