/*
 * Serializable section with a title; refs and subsections default to null when omitted.
 */
package com.syvivik.bibliadosemeador

import kotlinx.serialization.Serializable

@Serializable
data class TopicSection(
    val title: String,
    val refs: List<String>? = null,
    val subsections: List<TopicSubsection>? = null
)
