/*
 * Renders one entry of a lazy schedule list. The invoke operator takes the schedule at the given
 * index and finds its sermon and that sermon's series name in the nullable lists. It then passes
 * these to ScheduleCard with remembered callbacks. Editing writes to the two shared MutableState
 * holders.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syvivik.bibliadosemeador.Note
import com.syvivik.bibliadosemeador.PreachingSchedule
import com.syvivik.bibliadosemeador.PreachingScheduleViewModel
import com.syvivik.bibliadosemeador.Series

class PreachingScheduleItemContent(
    private val items: List<PreachingSchedule>,
    private val sermons: List<Note>?,
    private val series: List<Series>?,
    private val onOpenSermonClick: (Note) -> Unit,
    private val viewModel: PreachingScheduleViewModel,
    private val scheduleToEdit: MutableState<PreachingSchedule?>,
    private val showBottomSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items, so the caller must size the list from this same items
        // list.
        val schedule = this.items[index]
        val sermon = sermons?.find { it.id == schedule.sermonId }
        // This is null when sermons or series is null, when no sermon matches, or when no series
        // has the sermon's idSeries.
        val seriesName = this.series?.find { it.id == sermon?.idSeries }?.name

        // Does nothing when no sermon matched, so the card can call it unconditionally.
        val openSermon: () -> Unit = remember(sermon, onOpenSermonClick) {
            { sermon?.let { onOpenSermonClick(it) } }
        }
        
        // Keyed only on schedule because both state holders are fixed constructor fields.
        val editSchedule: () -> Unit = remember(schedule) {
            {
                scheduleToEdit.value = schedule
                showBottomSheet.value = true
            }
        }
        val toggleSent: () -> Unit = remember(viewModel, schedule) { { viewModel.toggleSent(schedule) } }

        ScheduleCard(
            schedule = schedule,
            sermon = sermon,
            seriesName = seriesName,
            onOpenSermonClick = openSermon,
            onEditClick = editSchedule,
            onToggleSent = toggleSent,
            onDeleteClick = remember(viewModel, schedule) { DeleteScheduleAction(viewModel, schedule) },
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 12.dp)
        )
    }
}
