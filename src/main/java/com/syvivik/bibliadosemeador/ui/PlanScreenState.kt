/*
 * A closed set of screens in the reading-plan flow; the preview and detail screens carry the plan
 * info or plan they show.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.PredefinedPlanInfo
import com.syvivik.bibliadosemeador.ReadingPlan

internal sealed class PlanScreenState {
    object PlanList : PlanScreenState()
    object PlanPicker : PlanScreenState()
    data class PlanPreview(val info: PredefinedPlanInfo) : PlanScreenState()
    object FreePlanSetup : PlanScreenState()
    data class PlanDetail(val plan: ReadingPlan) : PlanScreenState()
}
