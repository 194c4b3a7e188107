/*
 * Renders one lazy-list row per category index as an ItemCard. Edit puts that category into the
 * shared editingCategory state, and delete passes it to onDelete.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syvivik.bibliadosemeador.Category

internal class CategoryItemContent(
    private val items: List<Category>,
    private val onDelete: (Category) -> Unit,
    private val editingCategory: MutableState<Category?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, so the list's item count must come from this same list.
        val category = items[index]
        ItemCard(
            name = category.name,
            description = category.description,
            onEdit = { editingCategory.value = category },
            onDelete = { onDelete(category) },
        )
    }
}
