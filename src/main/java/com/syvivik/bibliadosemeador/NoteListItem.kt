/*
 * Read-only contract for the fields a note list row exposes; NoteSummary implements it.
 */
package com.syvivik.bibliadosemeador

interface NoteListItem {
    val id: String
    val title: String
    val baseText: String?
    val idCategory: String?
    val idSeries: String?
    val idOccasion: String?
    val updatedAt: Long
    val isSynced: Boolean
    val status: String
}
