package com.syvivik.bibliadosemeador.ui

/**
 * Maps an index to contentType of the item there; out-of-range indexes throw.
 */
class SeriesSermonsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int) = contentType(items[p1])
}
