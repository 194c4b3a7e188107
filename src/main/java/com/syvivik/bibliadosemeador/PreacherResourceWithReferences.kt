/*
 * Room result that pairs one resource row with every ResourceBibleReference whose resourceId
 * equals its id.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Embedded

data class PreacherResourceWithReferences(
    @Embedded val resource: PreacherResource,
    @androidx.room.Relation(
        parentColumn = "id",
        entityColumn = "resourceId"
    )
    val references: List<ResourceBibleReference> = emptyList()
)
