package com.syvivik.bibliadosemeador

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Mirror do [ReadingPlan] serializável. startDate, targetDays, status e planType são obrigatórios.
 */
@Serializable
data class RemoteReadingPlan(
    val id: String,
    @SerialName("user_id") val userId: String? = null,
    val name: String,
    @SerialName("start_date") val startDate: String,
    @SerialName("target_days") val targetDays: Int,
    val status: String,
    @SerialName("plan_type") val planType: String,
    @SerialName("plan_file_name") val planFileName: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null
)
