/*
 * Serializable root type that holds the topic's sections as an ordered list.
 */
package com.syvivik.bibliadosemeador

import kotlinx.serialization.Serializable

@Serializable
data class TopicData(
    val sections: List<TopicSection>
)
