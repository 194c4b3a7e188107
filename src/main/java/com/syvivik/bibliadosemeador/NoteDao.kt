/*
 * Room queries over the sermons table. The listing flows hide rows flagged isDeleted and re-emit
 * when the table changes. The sync queries find rows with isSynced false, and markNoteSynced
 * clears that flag.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NoteDao {
    /**
     * SQLite sorts NULL as the smallest value, so with DESC, sermons without preachedAt come last.
     */
    @Query("SELECT * FROM sermons WHERE isDeleted = 0 ORDER BY preachedAt DESC")
    fun getAllNotes(): Flow<List<Note>>

    /**
     * Rows are sorted before the offset is applied, so limit 20 with offset 40 returns the third
     * page of 20.
     */
    @Query("SELECT * FROM sermons WHERE isDeleted = 0 ORDER BY preachedAt DESC LIMIT :limit OFFSET :offset")
    fun getRecentSermons(limit: Int, offset: Int): Flow<List<Note>>

    @Query("SELECT COUNT(*) FROM sermons WHERE isDeleted = 0")
    fun getSermonsCount(): Flow<Int>

    /**
     * Deleted rows are included, and the result is null when the user has no rows.
     */
    @Query("SELECT MAX(updatedAt) FROM sermons WHERE userId = :userId")
    suspend fun getLastUpdatedAt(userId: String): Long?

    @Query("SELECT * FROM sermons WHERE isSynced = 0")
    suspend fun getUnsyncedNotes(): List<Note>

    @Query("SELECT * FROM sermons WHERE isDeleted = 1 AND isSynced = 0")
    suspend fun getDeletedUnsyncedNotes(): List<Note>

    /**
     * REPLACE removes an existing row with the same id and inserts the new one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNote(note: Note)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNotes(notes: List<Note>)

    /**
     * This removes the row outright, so getDeletedUnsyncedNotes can no longer return it.
     */
    @Delete
    suspend fun deleteNote(note: Note)

    @Query("UPDATE sermons SET isSynced = 1 WHERE id = :id")
    suspend fun markNoteSynced(id: String)

    @Query("UPDATE sermons SET isDeleted = 1, isSynced = 0, updatedAt = :updatedAt WHERE id = :id")
    suspend fun softDeleteNote(id: String, updatedAt: Long = System.currentTimeMillis())
}
