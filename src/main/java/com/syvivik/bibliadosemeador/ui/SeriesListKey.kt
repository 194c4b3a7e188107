/*
 * Maps an index to the key of the item there; out-of-range indexes throw.
 */
package com.syvivik.bibliadosemeador.ui

class SeriesListKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(p1: Int) = key(items[p1])
}
