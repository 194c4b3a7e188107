/*
 * Orders verses in ascending order by their verse field, and equal values compare as zero.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleVerse

class BibleVersesByVerse : Comparator<BibleVerse> {
    override fun compare(a: BibleVerse, b: BibleVerse): Int {
        return compareValues(a.verse, b.verse)
    }
}
