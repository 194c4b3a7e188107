/*
 * Stores one planned preaching of a sermon as a Room row, with flags for soft deletion and sync
 * state.
 */
package com.syvivik.bibliadosemeador

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "preaching_schedules")
data class PreachingSchedule(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val userId: String? = null,
    @ColumnInfo(index = true) val sermonId: String,
    val scheduledDate: Long,
    val serviceType: String? = null,
    val status: String = "planned",
    val location: String? = null,
    val notes: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false
)
