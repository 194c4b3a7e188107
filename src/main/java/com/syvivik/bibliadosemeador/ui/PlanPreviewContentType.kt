/*
 * Maps a preview index to its day's content type through the given function.
 */
package com.syvivik.bibliadosemeador.ui

internal class PlanPreviewContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
