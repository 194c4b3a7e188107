/*
 * Orders verses by verse number only, ignoring book and chapter.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleVerse

internal val verseOrder = Comparator<BibleVerse> { a, b -> a.verse.compareTo(b.verse) }
