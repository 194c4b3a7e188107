/*
 * Sorts verses in ascending order of their verse field, and ties return zero.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleVerse

class BibleVersesByVerseAlt : Comparator<BibleVerse> {
    override fun compare(a: BibleVerse, b: BibleVerse): Int {
        return compareValues(a.verse, b.verse)
    }
}
