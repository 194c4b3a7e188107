/*
 * Records that one day of a reading plan was completed. The composite key of planId and day allows
 * one row per day per plan, so a repeated insert hits that key. The rows are cascade-deleted along
 * with their plan.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Entity
import androidx.room.ForeignKey

@Entity(
    tableName = "reading_plan_completions",
    primaryKeys = ["planId", "day"],
    foreignKeys = [
        ForeignKey(
            entity = ReadingPlan::class,
            parentColumns = ["id"],
            childColumns = ["planId"],
            onDelete = ForeignKey.CASCADE
        )
    ]
)
data class PlanDayCompletion(
    val planId: String,
    val day: Int,
    val completedAt: Long = System.currentTimeMillis(),
    val userId: String? = null,
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false
)
