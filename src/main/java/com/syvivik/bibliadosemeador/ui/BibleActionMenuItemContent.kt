/*
 * Builds the per-index content lambda for a lazy list of action menu entries. Each index renders a
 * column with the entry's icon inside a rounded surface-variant tile, a small gap, then its label
 * below. Tapping anywhere in the column reports the entry's intent.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

fun BibleActionMenuItemContent(
    items: List<BibleActionMenuItem>,
    onActionSelected: (BibleActionIntent) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = items@{ index: Int ->
    val item = items[index]
    // Clickable comes before padding, so the 4dp horizontal padding is also part of the tap area.
    Column(
        modifier = Modifier
            .clickable { onActionSelected(item.intent) }
            .padding(horizontal = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            // The label doubles as the icon's content description, and 12dp padding on each side
            // of a 26dp icon makes a 50dp tile.
            Icon(
                item.icon,
                item.label,
                modifier = Modifier
                    .padding(12.dp)
                    .size(26.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
        // Keeps the label 4dp below the tile.
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = item.label,
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
