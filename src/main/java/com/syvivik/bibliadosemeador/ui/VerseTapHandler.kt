/*
 * Tap handler for the empty area of a verse: each tap logs the verse number and toggles that
 * verse's selection in the view model, with no annotation lookup.
 */
package com.syvivik.bibliadosemeador.ui

import android.util.Log
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syvivik.bibliadosemeador.BibleVerse

private class VerseTapHandler(private val bibleVerse: BibleVerse, private val viewModel: BibleViewModel) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(
            onTap = {
                Log.d("BibleReaderScreen", "Clicou no vazio do versículo: ${bibleVerse.verse}")
                viewModel.toggleVerseSelection(bibleVerse)
            }
        )
    }
}
