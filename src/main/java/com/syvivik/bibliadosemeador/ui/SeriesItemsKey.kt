/*
 * Maps a list index to the non-null key that the given function computes for the series at that
 * position.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Series

class SeriesItemsKey(
    private val key: (Series) -> Any,
    private val items: List<Series>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
