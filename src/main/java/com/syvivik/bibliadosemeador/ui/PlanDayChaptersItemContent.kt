/*
 * Renders one chapter row of a plan day in a lazy list. The index picks a (bookId, chapterNum)
 * pair from items, and that pair goes to ChapterReferenceItem together with the plan and the
 * selected day. Read status is recomputed from readChaptersList on each call. Both callbacks read
 * selectedDay.value only when they run, so a toggle targets the day that is selected at click
 * time.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.syvivik.bibliadosemeador.ReadChapter
import com.syvivik.bibliadosemeador.ReadingPlan

class PlanDayChaptersItemContent(
    private val items: List<Pair<Int, Int>>,
    private val plan: ReadingPlan,
    private val viewModel: ReadingPlanViewModel,
    private val selectedDay: MutableState<Int>,
    private val onNavigateToChapter: (Int, Int) -> Unit,
    private val readChaptersList: State<List<ReadChapter>>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, p1: Int) {
        // p1 is the lazy-list index, and a value outside items throws IndexOutOfBoundsException.
        val (bookId, chapterNum) = items[p1]
        ChapterReferenceItem(
            plan = plan,
            day = selectedDay.value,
            bookId = bookId,
            chapterNum = chapterNum,
            // A chapter counts as read only if a non-deleted record exists for it
            isChapterRead = readChaptersList.value.any {
                it.bookId == bookId && it.chapter == chapterNum && !it.isDeleted
            },
            onToggle = {
                viewModel.toggleChapterReadAndCheckDay(
                    plan = plan,
                    day = selectedDay.value,
                    bookId = bookId,
                    chapter = chapterNum
                )
            },
            onTitleClick = {
                onNavigateToChapter(bookId, chapterNum)
            },
        )
    }
}
