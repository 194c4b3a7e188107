package com.syvivik.bibliadosemeador

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Mirror da [Category] serializável.
 */
@Serializable
data class RemoteCategory(
    val id: String,
    @SerialName("user_id") val userId: String? = null,
    val name: String = "",
    val description: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null
)
