/*
 * Adapts a per-verse content-type function into an index lookup over a fixed verse list.
 */
package com.syvivik.bibliadosemeador

class BibleReferenceContentType(
    private val contentType: (BibleVerse) -> Any?,

    private val items: List<BibleVerse>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
