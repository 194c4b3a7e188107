/*
 * Index-based content type: looks up items[index] and passes that item to contentType.
 */
package com.syvivik.bibliadosemeador.ui

class ResourceItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
