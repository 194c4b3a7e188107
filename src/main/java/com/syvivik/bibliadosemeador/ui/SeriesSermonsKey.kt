package com.syvivik.bibliadosemeador.ui

/**
 * Maps an index to the key of the item there; out-of-range indexes throw.
 */
class SeriesSermonsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(p1: Int) = key.invoke(items[p1])
}
