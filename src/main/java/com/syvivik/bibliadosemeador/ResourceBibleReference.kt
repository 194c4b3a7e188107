/*
 * Room entity holding one parsed Bible reference of a preacher resource. It stores the raw text,
 * the book, and a start and end chapter and verse. Two packed integer positions let a verse range
 * be compared as single numbers.
 */
package com.syvivik.bibliadosemeador

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a PreacherResource removes its references, and the composite index serves the book and
 * position overlap lookup.
 */
@Entity(
    tableName = "resource_bible_references",
    foreignKeys = [
        ForeignKey(
            entity = PreacherResource::class,
            parentColumns = ["id"],
            childColumns = ["resource_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["resource_id"]),
        Index(value = ["book_id", "start_pos", "end_pos"])
    ]
)
/**
 * An id of 0 lets Room assign the key on insert. startPos and endPos default to chapter * 1000 +
 * verse from the constructor arguments, so 3:16 to 4:2 gives 3016 and 4002. Ordering by position
 * then follows chapter first, then verse.
 */
data class ResourceBibleReference(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "resource_id") val resourceId: String,
    @ColumnInfo(name = "raw_reference") val rawReference: String,
    @ColumnInfo(name = "book_id") val bookId: Int,
    @ColumnInfo(name = "book_name") val bookName: String,
    @ColumnInfo(name = "start_chapter") val startChapter: Int,
    @ColumnInfo(name = "start_verse") val startVerse: Int,
    @ColumnInfo(name = "end_chapter") val endChapter: Int,
    @ColumnInfo(name = "end_verse") val endVerse: Int,
    // Denormalized for range queries (Chapter * 1000 + Verse)
    @ColumnInfo(name = "start_pos") val startPos: Int = startChapter * 1000 + startVerse,
    @ColumnInfo(name = "end_pos") val endPos: Int = endChapter * 1000 + endVerse
)
