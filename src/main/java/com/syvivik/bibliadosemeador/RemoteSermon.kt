package com.syvivik.bibliadosemeador

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Mirror do [Note] serializável (tabela sermons).
 */
@Serializable
data class RemoteSermon(
    val id: String,
    @SerialName("user_id") val userId: String? = null,
    val title: String,
    val content: String,
    @SerialName("base_text") val baseText: String? = null,
    @SerialName("id_category") val idCategory: String? = null,
    @SerialName("id_series") val idSeries: String? = null,
    @SerialName("preached_at") val preachedAt: String? = null,
    val notes: String? = null,
    @SerialName("extra_tabs") val extraTabs: JsonElement? = null,
    @SerialName("synced_references") val syncedReferences: Boolean,
    @SerialName("is_offline_enabled") val isOfflineEnabled: Boolean,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null
)
