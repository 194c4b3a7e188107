package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Series

/**
 * Maps a row index to the caller's key for that series; an index outside items throws.
 */
private class SeriesItemsKey(
    private val key: (Series) -> Any,
    private val items: List<Series>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ): Any = key(items[index])
}
