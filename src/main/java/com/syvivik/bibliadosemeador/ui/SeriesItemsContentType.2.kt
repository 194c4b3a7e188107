package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.Series

/**
 * Maps a row index to that series' content type, which may be null.
 */
private class SeriesItemsContentType(
    private val contentType: (Series) -> Any?,
    private val items: List<Series>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? = contentType(items[index])
}
