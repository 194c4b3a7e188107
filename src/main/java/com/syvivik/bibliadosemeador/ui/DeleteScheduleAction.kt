/*
 * Packs the deletion of one bound schedule into a no-argument function, so it can be passed as a
 * plain () -> Unit handler.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.PreachingSchedule
import com.syvivik.bibliadosemeador.PreachingScheduleViewModel

class DeleteScheduleAction(
    private val viewModel: PreachingScheduleViewModel,
    private val schedule: PreachingSchedule
) : () -> Unit {
    override fun invoke() = removeSchedule()

    fun removeSchedule() {
        viewModel.deleteSchedule(schedule)
    }
}
