/*
 * Builds a collector for drawer values: each Closed value hides the timeline sheet and then the
 * event details, while any other value is ignored.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.material3.DrawerValue
import com.syvivik.bibliadosemeador.timeline.TimelineViewModel
import kotlinx.coroutines.flow.FlowCollector

fun BibleReaderDrawerCollector(timelineViewModel: TimelineViewModel): FlowCollector<DrawerValue> {
    return FlowCollector { drawerValue ->
        if (drawerValue == DrawerValue.Closed) {
            timelineViewModel.hideSheet()
            timelineViewModel.hideEventDetails()
        }
    }
}
