/*
 * Stores one chapter marked as read; the composite key of bookId and chapter allows a single row
 * per chapter, so marking it again replaces that row.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Entity

@Entity(tableName = "read_chapters_table", primaryKeys = ["bookId", "chapter"])
data class ReadChapter(
    val bookId: Int,
    val chapter: Int,
    val readAt: Long = System.currentTimeMillis(),

    // Sync fields
    val userId: String? = null,
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false
)
