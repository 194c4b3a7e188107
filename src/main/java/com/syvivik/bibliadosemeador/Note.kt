/*
 * Defines the Room row kept in the sermons table, linked optionally to a category and a series.
 * When either parent row is deleted, the link column is set to null and the sermon is kept. The
 * timestamps and the sync and deletion flags let local changes be found and uploaded later.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(
    tableName = "sermons",
    foreignKeys = [
        ForeignKey(
            entity = Category::class,
            parentColumns = ["id"],
            childColumns = ["idCategory"],
            onDelete = ForeignKey.SET_NULL
        ),
        ForeignKey(
            entity = Series::class,
            parentColumns = ["id"],
            childColumns = ["idSeries"],
            onDelete = ForeignKey.SET_NULL
        )
    ]
)
/**
 * id defaults to a random UUID string, so a row has its key before insertion. createdAt and
 * updatedAt both default to the current epoch milliseconds, and isSynced starts false, so a new
 * row counts as pending.
 */
data class Note(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val userId: String? = null,
    val title: String,
    val content: String,
    val baseText: String? = null,
    val idCategory: String? = null,
    val idSeries: String? = null,
    val preachedAt: Long? = null,
    val notes: String? = null,
    val extraTabs: String = "[]", // JSON array
    val syncedReferences: Boolean = false,
    val isOfflineEnabled: Boolean = true,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false
)
