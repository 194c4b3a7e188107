/*
 * Describes one module entry as an immutable value; only id, name, type and fileName must be
 * given, and every other field has a default.
 */
package com.syvivik.bibliadosemeador

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from the input when this is decoded.
 */
@Serializable
data class ModuleItem(
    val id: String,
    val name: String,
    val type: String,
    val fileName: String,
    val size: Long = 0,
    val lastModified: Long = 0,
    val description: String = "",
    val language: String = "",
    val abbreviation: String = "",
    val isOfficial: Boolean = true,
    val isAsset: Boolean = false,
    val shortName: String = "",
    val isVerifiedName: Boolean = false,
)
