/*
 * Room entity for the occasions table, where each new row gets a random UUID key and both
 * timestamps set to creation time. It starts unsynced and not deleted.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "occasions")
data class Occasion(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val userId: String? = null,
    val name: String,
    val description: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false
)
