/*
 * Room entity for preacher_resources. New rows default to type "illustration", tags stored as the
 * string "[]", unsynced, not deleted, and serverUpdatedAt 0.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "preacher_resources")
data class PreacherResource(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val userId: String? = null,
    val type: String = "illustration",
    val title: String,
    val content: String,
    val source: String? = null,
    val tags: String = "[]",
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val serverUpdatedAt: Long = 0
)
