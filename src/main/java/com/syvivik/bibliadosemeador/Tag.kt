/*
 * Immutable tag record whose id defaults to 0 when not given.
 */
package com.syvivik.bibliadosemeador

data class Tag(val id: Long = 0, val name: String)
