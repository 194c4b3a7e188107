package com.syvivik.bibliadosemeador.ui

/**
 * Adapts an item-based contentType lambda to index lookup; index must be within items.
 */
class ItemContentTypeAt(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
