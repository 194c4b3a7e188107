package com.syvivik.bibliadosemeador.ui

class GenericItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Same lookup as GenericItemKeyLookup, but returns the item's content type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
