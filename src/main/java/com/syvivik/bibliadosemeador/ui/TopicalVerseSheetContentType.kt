/*
 * Gives a lazy list a per-index lookup by applying contentType to the item at that index; an
 * out-of-range index throws from the list access.
 */
package com.syvivik.bibliadosemeador.ui

internal class TopicalVerseSheetContentType<T>(
    private val contentType: (item: T) -> Any?,
    private val items: List<T>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
