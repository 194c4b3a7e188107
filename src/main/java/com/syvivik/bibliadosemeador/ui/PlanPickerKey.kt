/*
 * Maps a picker index to its item's key through the given function.
 */
package com.syvivik.bibliadosemeador.ui

internal class PlanPickerKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
