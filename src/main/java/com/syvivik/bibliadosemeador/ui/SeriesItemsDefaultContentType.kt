/*
 * A content-type function that ignores its item and always returns null.
 */
package com.syvivik.bibliadosemeador.ui

internal object SeriesItemsDefaultContentType : (@ParameterName(name = "item") Any?) -> Nothing? {
    override fun invoke(
        item: Any?,
    ): Nothing? = null
}
