/*
 * Stores a reading plan keyed by a random UUID string made when the object is built, so each new
 * plan gets its own id unless one is passed in.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * status and planType are free-form strings; completePlan in the DAO writes 'COMPLETED' into
 * status.
 */
@Entity(tableName = "reading_plans_table")
data class ReadingPlan(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val name: String,
    val startDate: Long,
    val targetDays: Int,
    val status: String = "ACTIVE",
    val planType: String = "FREE",
    val planFileName: String? = null,

    // Sync fields
    val userId: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false
)
