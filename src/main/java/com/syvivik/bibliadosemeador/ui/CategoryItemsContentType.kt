/*
 * Maps a list index to a content type by applying contentType to the category at that index.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Category

internal class CategoryItemsContentType(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? = contentType(items[index])
}
