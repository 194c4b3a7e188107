/*
 * Stores series as Room table rows that carry sync and soft-delete flags beside their data.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * New rows default to a random UUID id, with both timestamps set to the current epoch
 * milliseconds.
 */
@Entity(tableName = "series")
data class Series(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val userId: String? = null,
    val name: String,
    val description: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false
)
