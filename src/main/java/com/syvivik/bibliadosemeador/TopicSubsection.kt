/*
 * Serializable titled subsection whose refs default to an empty list rather than null.
 */
package com.syvivik.bibliadosemeador

import kotlinx.serialization.Serializable

@Serializable
data class TopicSubsection(
    val title: String,
    val refs: List<String> = emptyList()
)
