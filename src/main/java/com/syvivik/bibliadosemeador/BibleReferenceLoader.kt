/*
 * Loads the verses a reference names into Compose state. It opens the current Bible file,
 * re-parses the reference's full match and resolves the book to a numeric id. For each chapter it
 * fetches every verse, keeping the whole chapter plus the requested verses. Results go to
 * versesData and fullChaptersData, and failures go to errorMessage.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

fun loadReference(
    bibleManager: BibleManager,
    portuguese: Portuguese,
    reference: BibleReference,
    currentBibleFile: MutableState<String>,
    currentBookId: MutableIntState,
    versesData: MutableState<Map<Int, List<BibleVerse>>>,
    fullChaptersData: MutableState<Map<Int, List<BibleVerse>>>,
    errorMessage: MutableState<String>
) {
    try {
        bibleManager.open(currentBibleFile.value)

        val parser = BibleReferenceParser(
            BibleConfig.booksVerses,
            portuguese
        )

        val parsedRefs = parser.parse(reference.fullMatch)

        if (parsedRefs.isNotEmpty()) {

            // Only the first parsed reference is used, and any others from the same match are
            // ignored.
            val ref = parsedRefs[0]

            // Mapas que serão utilizados pelo Dialog
            val versesMap = mutableMapOf<Int, MutableList<BibleVerse>>()
            val fullChaptersMap = mutableMapOf<Int, List<BibleVerse>>()

            // Encontrar bookId
            val bookId =
                BibleBookMapping.abbreviationToCanonical[ref.bookAbbrev]
                    ?: ref.bookAbbrev?.toIntOrNull()

            if (bookId != null) {

                currentBookId.intValue = bookId

                for ((chapter, verseNumbers) in ref.verses) {

                    val allVerses = bibleManager.getVerses(bookId, chapter)
                    fullChaptersMap[chapter] = allVerses

                    // Versículos destacados
                    for (verseNum in verseNumbers) {
                        // Requested verse numbers missing from the chapter are skipped, so a
                        // chapter can appear in fullChaptersMap with no highlighted list.
                        allVerses.firstOrNull { it.verse == verseNum }?.let { verse ->
                            versesMap
                                .getOrPut(chapter) { mutableListOf() }
                                .add(verse)
                        }
                    }
                }

                // Estado principal
                versesData.value = versesMap

                // Capítulos completos
                fullChaptersData.value = fullChaptersMap

            } else {
                errorMessage.value = "Livro '${ref.bookName}' não encontrado."
            }

        } else {
            errorMessage.value = "Erro ao processar referência."
        }

    } catch (e: Exception) {

        // Any exception ends loading here, and a currentBookId already written stays set.
        errorMessage.value = "Erro: ${e.localizedMessage}"

        e.printStackTrace()
    }
}
