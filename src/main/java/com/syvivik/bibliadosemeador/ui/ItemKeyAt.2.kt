package com.syvivik.bibliadosemeador.ui

class ItemKeyAt(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must lie within items; out of range throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int) = key(items[index])
}
