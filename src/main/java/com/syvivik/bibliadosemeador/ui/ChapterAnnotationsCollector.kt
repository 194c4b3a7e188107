/*
 * Copies each emitted annotation list into the view model's chapter-annotations state, replacing
 * whatever the previous emission had set.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleAnnotation
import kotlinx.coroutines.flow.FlowCollector

internal class ChapterAnnotationsCollector(private val viewModel: BibleViewModel) :
    FlowCollector<List<BibleAnnotation>> {
    override suspend fun emit(value: List<BibleAnnotation>) {
        viewModel._chapterAnnotations.value = value
    }
}
