package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleBookMapping
import com.syvivik.bibliadosemeador.BibleReference
import com.syvivik.bibliadosemeador.BibleReferenceFinder
import com.syvivik.bibliadosemeador.Portuguese

/**
 * MyBible link "B:<book> <chapter>[:<verse>[-<verse>]]", the book in MyBible numbering (470 = Mateus).
 */
private val MY_BIBLE_LINK = Regex("""^(?:B:)?\s*(\d+)\s+(\d+(?::\d+(?:[-–]\d+)?)?)""")

/**
 * Decodes the item of a "BIBLE_REF" annotation into a reference. A MyBible link becomes the
 * Portuguese book name plus chapter and verses, so that loading can parse fullMatch; any other
 * text is searched for a written reference such as "Jo 3:16". Returns null for other tags and
 * for text that holds no reference.
 */
internal fun String.decodeBibleHref(tag: String): BibleReference? {
    if (tag != "BIBLE_REF") return null
    val link = MY_BIBLE_LINK.find(trim())
    if (link != null) {
        val canonical = link.groupValues[1].toIntOrNull()?.let { BibleBookMapping.getMyBibleToCanonical()[it] } ?: return null
        val abbreviation = BibleBookMapping.getCanonicalToAbbreviation()[canonical] ?: return null
        val bookName = Portuguese().books()[abbreviation]?.name ?: return null
        val reference = link.groupValues[2]
        val fullMatch = "$bookName $reference"
        return BibleReference(bookName, reference, null, fullMatch, fullMatch.indices)
    }
    return BibleReferenceFinder.findIn(this).firstOrNull()
}
