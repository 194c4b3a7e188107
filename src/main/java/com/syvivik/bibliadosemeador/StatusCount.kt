/*
 * Holds a status string together with an integer count for it.
 */
package com.syvivik.bibliadosemeador

data class StatusCount(
    val status: String,
    val count: Int
)
