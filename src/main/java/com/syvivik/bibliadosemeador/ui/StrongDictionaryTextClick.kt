package com.syvivik.bibliadosemeador.ui

import androidx.compose.ui.text.AnnotatedString
import com.syvivik.bibliadosemeador.MyBibleVerse

internal class StrongDictionaryTextClick(
    private val annotatedString: AnnotatedString,
    private val viewModel: StrongViewModel,
    private val bibleVerse: MyBibleVerse,
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // A tap on a Strong's number opens its definition, anywhere else the verse commentary
        val range = annotatedString.getStringAnnotations("STRONG", offset, offset).firstOrNull()
        // Only STRONG-tagged annotations covering this offset count; if several overlap, the first
        // is used.
        if (range != null) {
            viewModel.fetchStrongDefinition(range.item)
            // Returning here keeps a Strong's tap from also opening the commentary.
            return
        }
        viewModel.showCommentaryFor(bibleVerse)
    }
}
