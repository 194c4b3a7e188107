/*
 * Turns a per-book content-type function into an index lookup: the Number index picks the book
 * from items.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleBook

class SimpleBibleSheetBooksContentType(
    private val contentType: Function1<BibleBook, Any?>,
    private val items: List<BibleBook>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?) = invoke((p1 as Number).toInt())

    operator fun invoke(index: Int) = contentType(items[index])
}
