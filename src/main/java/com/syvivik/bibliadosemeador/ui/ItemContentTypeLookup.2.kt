package com.syvivik.bibliadosemeador.ui

class ItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Same lookup as ItemKeyLookup, but returns the item's content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
