/*
 * Index-based key: passes items[index] to the given key function.
 */
package com.syvivik.bibliadosemeador.ui

class ResourceItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
