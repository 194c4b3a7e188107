package com.syvivik.bibliadosemeador.ui

class GenericItemKeyLookup<T>(
    private val key: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Maps a position to the key of items[index]; an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
