package com.syvivik.bibliadosemeador.timeline

/**
 * Composite payload for a chapter — bundles the resolved era for the chapter,
 * the events that cite it directly, the surrounding context (entities + facts),
 * and the optional previous/next events.
 */
data class ChapterTimelineBundle(
    val era: TimelineEra,
    val mainEvents: List<TimelineEvent>,
    val contextEntities: List<TimelineEntityRelation>,
    val contextFacts: List<TimelineFact>,
    val prevEvent: TimelineEvent? = null,
    val nextEvent: TimelineEvent? = null,
) {
    /** Context entities grouped by their `displayGroup`, in first-seen order. */
    val entitiesByGroup: Map<String, List<TimelineEntityRelation>> by lazy {
        // groupBy keeps keys in first-seen order and each list in contextEntities order; the map
        // is built once, on first access.
        contextEntities.groupBy { it.displayGroup }
    }
}
