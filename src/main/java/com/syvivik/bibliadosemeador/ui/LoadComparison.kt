package com.syvivik.bibliadosemeador.ui

import android.app.Application
import android.util.Log
import com.syvivik.bibliadosemeador.BibleManager
import com.syvivik.bibliadosemeador.BibleVerse
import com.syvivik.bibliadosemeador.BibleVersion
import com.syvivik.bibliadosemeador.StrongParser

/**
 * Opens a dedicated [BibleManager] per translation, fetches every verse for each position,
 * and strips metadata tags before posting the result to [compareResults].
 * Always closes the manager in a finally block.
 */
internal suspend fun loadComparison(
    translations: List<BibleVersion>,
    model: BibleViewModel,
    verses: List<BibleVerse>,
    bookId: Int,
    chapter: Int
) {
    // Each translation gets its own manager, so the shared reader's open file is left untouched.
    val results = translations.map { version ->
        val manager = BibleManager(model.getApplication<Application>())
        try {
            manager.open(version.fileName)
            // Verses missing in a translation are dropped, so result lists can differ in length.
            val verseTexts = verses.mapNotNull { v ->
                manager.getVerse(bookId, chapter, v.verse)?.let { bibleVerse ->
                    bibleVerse.copy(text = StrongParser.stripMetadataTags(bibleVerse.text))
                }
            }
            TranslationCompareResult(version, verseTexts)
        } catch (e: Exception) {
            Log.e("BibleViewModel", "Erro ao carregar tradução ${version.id}: ${e.message}")
            TranslationCompareResult(version, emptyList())
        } finally {
            manager.close()
        }
    }
    model._compareResults.value = results
    // Cleared only after results are posted.
    model._isCompareLoading.value = false
}
