/*
 * Holds one chapter-read record for serialization, mapping snake_case keys to properties; userId
 * and updatedAt default to null when absent.
 */
package com.syvivik.bibliadosemeador

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * bookId, chapter and readAt have no defaults, so decoding fails if any is missing.
 */
@Serializable
data class RemoteReadChapter(
    @SerialName("user_id")
    val userId: String? = null,
    @SerialName("book_id")
    val bookId: Int,
    val chapter: Int,
    @SerialName("read_at")
    val readAt: String,
    @SerialName("updated_at")
    val updatedAt: String? = null
)
