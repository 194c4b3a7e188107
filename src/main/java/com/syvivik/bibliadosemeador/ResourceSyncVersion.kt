/*
 * Carries a record id, its server update time and a deleted flag.
 */
package com.syvivik.bibliadosemeador

data class ResourceSyncVersion(
    val id: String,
    val serverUpdatedAt: Long,
    val isDeleted: Boolean
)
