/*
 * Immutable NoteListItem implementation, so equality, hashing and copy cover all nine overridden
 * properties.
 */
package com.syvivik.bibliadosemeador

data class NoteSummary(
    override val id: String,
    override val title: String,
    override val baseText: String?,
    override val idCategory: String?,
    override val idSeries: String?,
    override val idOccasion: String?,
    override val updatedAt: Long,
    override val isSynced: Boolean,
    override val status: String
) : NoteListItem
