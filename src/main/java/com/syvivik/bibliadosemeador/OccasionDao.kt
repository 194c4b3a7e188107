/*
 * Room DAO for occasions: visible reads skip soft-deleted rows, and soft deletion keeps the row
 * but clears isSynced. Sync code can then fetch pending changes and mark each one synced.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface OccasionDao {
    @Query("SELECT * FROM occasions WHERE isDeleted = 0 ORDER BY name ASC")
    fun getAllOccasions(): Flow<List<Occasion>>

    @Query("SELECT * FROM occasions WHERE isSynced = 0 AND isDeleted = 0")
    suspend fun getUnsyncedOccasions(): List<Occasion>

    /**
     * Rows pending remote deletion; getUnsyncedOccasions excludes them, so the two queries never
     * share a row.
     */
    @Query("SELECT * FROM occasions WHERE isDeleted = 1 AND isSynced = 0")
    suspend fun getDeletedUnsyncedOccasions(): List<Occasion>

    @Delete
    suspend fun deleteOccasion(occasion: Occasion)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOccasion(occasion: Occasion)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOccasions(occasions: List<Occasion>)

    @Query("UPDATE occasions SET isDeleted = 1, isSynced = 0, updatedAt = :updatedAt WHERE id = :id")
    suspend fun softDeleteOccasion(id: String, updatedAt: Long = System.currentTimeMillis())

    /**
     * Also stamps the owner, which getLastUpdatedAt filters on.
     */
    @Query("UPDATE occasions SET isSynced = 1, userId = :userId WHERE id = :id")
    suspend fun markOccasionSynced(id: String, userId: String)

    /**
     * The IS NULL branch matches ownerless rows when userId is null, since = never matches NULL;
     * MAX yields null when nothing matches.
     */
    @Query("SELECT MAX(updatedAt) FROM occasions WHERE userId = :userId OR (userId IS NULL AND :userId IS NULL)")
    suspend fun getLastUpdatedAt(userId: String?): Long?
}
