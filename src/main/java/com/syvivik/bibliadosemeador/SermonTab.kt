/*
 * Serializable sermon tab whose id defaults to a fresh random UUID string.
 */
package com.syvivik.bibliadosemeador

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class SermonTab(
    val id: String = UUID.randomUUID().toString(),
    val title: String,
    val content: String = ""
)
