/*
 * Maps a list index to an item key by applying key to the category at that index.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Category

internal class CategoryItemsKey(
    private val key: (Category) -> Any,
    private val items: List<Category>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ): Any = key(items[index])
}
