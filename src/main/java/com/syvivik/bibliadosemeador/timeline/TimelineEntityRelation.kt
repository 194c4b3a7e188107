/*
 * Pairs a TimelineEntity with its display group and optional role label.
 */
package com.syvivik.bibliadosemeador.timeline

data class TimelineEntityRelation(
    val entity: TimelineEntity,
    val displayGroup: String,
    val roleLabel: String? = null
)
