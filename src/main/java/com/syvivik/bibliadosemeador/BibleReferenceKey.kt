/*
 * Turns a per-verse key function into an index lookup over the given list.
 */
package com.syvivik.bibliadosemeador

class BibleReferenceKey(
    private val key: (BibleVerse) -> Any,

    private val items: List<BibleVerse>
) : (Int) -> Any {

    override fun invoke(index: Int): Any =
        key(items[index])
}
