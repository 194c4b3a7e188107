/*
 * Holds one timeline entity, with optional descriptive fields, a default card template, and
 * optional rich data kept as a JSON string.
 */
package com.syvivik.bibliadosemeador.timeline

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

data class TimelineEntity(
    val id: Int,
    val type: String,
    val name: String,
    val description: String? = null,
    val startYear: Int? = null,
    val endYear: Int? = null,
    val region: String? = null,
    val uiTemplate: String = "profile_card",
    val richDataJson: String? = null
) {
    // Helper para converter JSON em Mapa
    fun getRichData(): Map<String, String> {
        // Expects a flat JSON object of strings, so {"born":"Ur"} becomes a one-entry map. Null,
        // empty or unparseable input gives an empty map instead of throwing.
        return try {
            if (richDataJson.isNullOrEmpty()) emptyMap()
            else Json.decodeFromString(
                MapSerializer(
                    String.serializer(),
                    String.serializer()
                ), richDataJson
            )
        } catch (e: Exception) {
            emptyMap()
        }
    }
}
