/*
 * Turns a per-series content-type function into an index lookup on a fixed list; an index outside
 * the list throws.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Series

class SeriesItemsContentType(
    private val contentType: (Series) -> Any?,
    private val items: List<Series>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
