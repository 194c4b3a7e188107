/*
 * Holds a named category whose defaults give a random UUID id and current-time timestamps.
 */
package com.syvivik.bibliadosemeador

import java.util.UUID

/**
 * Each timestamp default reads the clock separately, so the two can differ slightly.
 */
data class Category(
    val id: String = UUID.randomUUID().toString(),
    val userId: String? = null,
    val name: String,
    val description: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis(),
    val isSynced: Boolean = false,
    val isDeleted: Boolean = false
)
