/*
 * Maps a Number index to the chapter in items, then returns contentType of that chapter.
 */
package com.syvivik.bibliadosemeador.ui

class SimpleBibleSheetChaptersContentType(
    private val contentType: Function1<Int, Any?>,
    private val items: List<Int>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = invoke((p1 as Number).toInt())

    operator fun invoke(index: Int) = contentType(items[index])
}
