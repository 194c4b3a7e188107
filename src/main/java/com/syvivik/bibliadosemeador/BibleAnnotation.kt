/*
 * Room row for one annotation of a given type over verses fromVerse to toVerse of a single
 * chapter. An id of 0 lets Room assign the key on insert, and both timestamps default to the
 * moment the object is built.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bible_annotations")
data class BibleAnnotation(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val book: Int,
    val chapter: Int,
    val fromVerse: Int,
    val toVerse: Int,
    val reference: String? = null,
    val title: String? = null,
    val type: String,
    val content: String? = null,
    val color: String? = null,
    val tag: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
