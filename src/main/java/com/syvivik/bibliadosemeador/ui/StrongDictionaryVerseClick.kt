/*
 * Click handler that, when invoked, asks viewModel to show the commentary for its bound verse.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.MyBibleVerse

internal class StrongDictionaryVerseClick(
    private val viewModel: StrongViewModel,
    private val bibleVerse: MyBibleVerse,
) : () -> Unit {
    override fun invoke() {
        viewModel.showCommentaryFor(bibleVerse)
    }
}
