/*
 * Maps a Number index to the chapter in items and returns key of that chapter.
 */
package com.syvivik.bibliadosemeador.ui

class SimpleBibleSheetChaptersKey(
    private val key: Function1<Int, Any?>,
    private val items: List<Int>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = invoke((p1 as Number).toInt())

    operator fun invoke(index: Int) = key(items[index])
}
