/*
 * Wraps a per-book key function so a lazy list can ask for a key by Number index into items.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleBook

class SimpleBibleSheetBooksKey(
    private val key: Function1<BibleBook, Any?>,
    private val items: List<BibleBook>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = invoke((p1 as Number).toInt())

    operator fun invoke(index: Int) = key(items[index])
}
