/*
 * Serializable pair of a table name and an optional last-updated string, read from snake_case
 * keys.
 */
package com.syvivik.bibliadosemeador

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteSyncState(
    @SerialName("table_name") val tableName: String,
    @SerialName("last_updated") val lastUpdated: String? = null
)
