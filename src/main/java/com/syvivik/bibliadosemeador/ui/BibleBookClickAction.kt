package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.syvivik.bibliadosemeador.BibleBook

internal class BibleBookClickAction(private val book: BibleBook, private val tempSelectedBook: MutableState<BibleBook?>, private val tempSelectedChapter: MutableState<Int?>) : () -> Unit {
    override fun invoke() { 
        tempSelectedBook.value = book
        // Reset to chapter 1, since the previous chapter may not exist in the new book.
        tempSelectedChapter.value = 1
    }
}
