package com.syvivik.bibliadosemeador

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Mirror da [PreachingSchedule] serializável. scheduledDate e status são obrigatórios.
 */
@Serializable
data class RemotePreachingSchedule(
    val id: String,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("sermon_id") val sermonId: String,
    @SerialName("scheduled_date") val scheduledDate: String,
    @SerialName("service_type") val serviceType: String? = null,
    val status: String,
    val location: String? = null,
    val notes: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null
)
