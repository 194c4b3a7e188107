package com.syvivik.bibliadosemeador

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Conteúdo de cada item da lista de atividades: exibe um [ActivityCard].
 */
class ActivityListItemContent(activities: List<ActivityItem>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must index activities, and each valid index renders exactly one ActivityCard.
        val activity = activities[i]
        ActivityCard(activity)
    }
    val activities = activities
}
