/*
 * Draws one cross-reference result in a lazy list as a clickable column. The column shows the
 * formatted reference in bold primary colour, with the reference text beneath it. A faint divider
 * follows the column. Clicking the column passes that result to onReferenceClick. The body text
 * size comes from fontSize, and its line height scales with it.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syvivik.bibliadosemeador.CrossReferenceResult

internal class CrossReferenceContentItemContent(
    private val items: List<CrossReferenceResult>,
    private val onReferenceClick: (CrossReferenceResult) -> Unit,
    private val fontSize: Float,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val result = items[index]
        // Remembered per callback and result, so recomposition keeps the same lambda until one of
        // them changes.
        val onClick = remember(onReferenceClick, result) { { onReferenceClick(result) } }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = result.formattedRef,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // The 4dp gap between reference and text adds to the column's own 4dp vertical
            // padding.
            Spacer(Modifier.height(4.dp))
            // Only the body text follows fontSize; its line height is 1.5 times that size, so 16f
            // gives 24sp. The reference line keeps the titleMedium size.
            Text(
                text = result.text,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = fontSize.sp,
                    lineHeight = (fontSize * 1.5f).sp
                )
            )
        }
        // Emitted after the Column rather than inside it, so the divider sits outside the
        // clickable area and follows every result, the last one included.
        HorizontalDivider(
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )
    }
}
