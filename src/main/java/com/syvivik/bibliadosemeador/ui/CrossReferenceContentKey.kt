/*
 * Turns a list index into the key of the item there, so keys follow items rather than positions.
 */
package com.syvivik.bibliadosemeador.ui

internal class CrossReferenceContentKey<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
