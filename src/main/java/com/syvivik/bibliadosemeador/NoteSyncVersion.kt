/*
 * Pairs a record id with a server timestamp and deletion flag.
 */
package com.syvivik.bibliadosemeador

data class NoteSyncVersion(
    val id: String,
    val serverUpdatedAt: Long,
    val isDeleted: Boolean
)
