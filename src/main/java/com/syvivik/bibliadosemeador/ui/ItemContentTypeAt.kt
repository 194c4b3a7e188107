/*
 * Adapts a content-type function over items into a function of list position.
 */
package com.syvivik.bibliadosemeador.ui

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {

    /**
     * Accepts any Number, truncating it with toInt; other argument types throw ClassCastException.
     */
    override fun invoke(index: Any?): Any? = invoke((index as Number).toInt())

    fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
