/*
 * Opens the edit sheet for one schedule as a () -> Unit handler by writing two shared Compose
 * states.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.runtime.MutableState
import com.syvivik.bibliadosemeador.PreachingSchedule

class EditScheduleAction(
    private val schedule: PreachingSchedule,
    private val scheduleToEdit: MutableState<PreachingSchedule?>,
    private val showBottomSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = editSchedule()

    fun editSchedule() {
        // The caller owns both states; this handler only writes them.
        scheduleToEdit.value = schedule
        showBottomSheet.value = true
    }
}
