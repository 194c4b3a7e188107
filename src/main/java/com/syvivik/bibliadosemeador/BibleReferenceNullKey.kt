/*
 * A verse-to-key function that returns null for every verse.
 */
package com.syvivik.bibliadosemeador

object BibleReferenceNullKey : (BibleVerse) -> Nothing? {
    override fun invoke(item: BibleVerse): Nothing? = null
}
