package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleVerse

// --- Ordenação dos versículos copiados pelo número do versículo ---
internal class VerseComparator : Comparator<BibleVerse> {
    /**
     * Orders by verse number only; equal numbers compare as equal.
     */
    override fun compare(a: BibleVerse, b: BibleVerse) = compareValues(a.verse, b.verse)
}
