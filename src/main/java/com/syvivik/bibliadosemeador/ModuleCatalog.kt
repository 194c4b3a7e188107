/*
 * A serializable module catalog. Its defaults let fields that are absent from the input decode as
 * zero or empty.
 */
package com.syvivik.bibliadosemeador

import kotlinx.serialization.Serializable

@Serializable
data class ModuleCatalog(
    val version: Int = 0,
    val lastSync: Long = 0,
    val modules: List<ModuleItem> = emptyList()
)
