/*
 * Looks up the cross-references for one verse and builds a readable label for each one. It also
 * fetches each reference's target text from the currently open Bible. It then publishes the list
 * and clears the cross-reference loading flag.
 */
package com.syvivik.bibliadosemeador.ui

import android.util.Log
import com.syvivik.bibliadosemeador.BibleVerse
import com.syvivik.bibliadosemeador.CrossReferenceResult
import com.syvivik.bibliadosemeador.MyBibleManager
import com.syvivik.bibliadosemeador.StrongParser

internal suspend fun loadCrossReferences(model: BibleViewModel, verse: BibleVerse) {
    val rawRefs = model.crossReferenceManager.getCrossReferences(verse.bookId, verse.chapter, verse.verse)
    val processedRefs = rawRefs.mapNotNull { ref ->
        try {
            // Nome do livro de destino
            val bookName = MyBibleManager.getDefaultBookName(ref.bookTo)
            // A start of 3 and end of 5 gives "chapter:3-5". An end of 0, or an end not greater
            // than the start, gives a single-verse label "chapter:3".
            val refString = if (ref.verseToStart < ref.verseToEnd && ref.verseToEnd != 0) {
                "$bookName ${ref.chapterTo}:${ref.verseToStart}-${ref.verseToEnd}"
            } else {
                "$bookName ${ref.chapterTo}:${ref.verseToStart}"
            }
            val verseTexts = mutableListOf<String>()
            // An end of 0 means a single verse, so the loop runs from start to start. A positive
            // end below the start makes the range empty, and the placeholder text is used.
            val rangeEnd = if (ref.verseToEnd > 0) ref.verseToEnd else ref.verseToStart
            for (vNum in ref.verseToStart..rangeEnd) {
                model.bibleManager.getVerse(ref.bookTo, ref.chapterTo, vNum)?.let { verseData ->
                    verseTexts.add(StrongParser.stripMetadataTags(verseData.text))
                }
            }
            ref.copy(
                formattedRef = refString,
                text = if (verseTexts.isEmpty()) "[Texto não disponível na versão atual]" else verseTexts.joinToString(" ")
            )
        } catch (e: Exception) {
            // A failure drops only this reference, through mapNotNull, and the rest of the list is
            // kept.
            Log.e("BibleViewModel", "Erro ao processar referência: $ref", e)
            null
        }
    }
    Log.d("BibleViewModel", "Busca finalizada: ${processedRefs.size} referências encontradas.")
    model._crossReferences.value = processedRefs
    model._isXRefLoading.value = false
}
