package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SeriesDao {

    /**
     * An existing id is overwritten, so re-inserting an edited series saves the edit.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSeries(series: Series)

    /**
     * The row stays but is flagged unsynced, so getDeletedUnsyncedSeries returns it.
     */
    @Query("UPDATE series SET isDeleted = 1, isSynced = 0 WHERE id = :id")
    suspend fun softDeleteSeries(id: String)

    @Query("SELECT * FROM series WHERE isDeleted = 0 ORDER BY createdAt DESC")
    fun getAllSeries(): Flow<List<Series>>

    /**
     * Apaga a série definitivamente do banco local.
     */
    @Delete
    suspend fun deleteSeries(series: Series)

    @Query("SELECT * FROM series WHERE isSynced = 0 AND isDeleted = 0")
    suspend fun getUnsyncedSeries(): List<Series>

    @Query("SELECT * FROM series WHERE isDeleted = 1 AND isSynced = 0")
    suspend fun getDeletedUnsyncedSeries(): List<Series>

    /**
     * Leaves isDeleted as is; a synced deleted row then matches neither unsynced query.
     */
    @Query("UPDATE series SET isSynced = 1 WHERE id = :id")
    suspend fun markSeriesSynced(id: String)

    /**
     * Rows with a matching id are overwritten whole, including local unsynced changes.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllSeries(seriesList: List<Series>)

    @Query("SELECT COUNT(*) FROM series WHERE isDeleted = 0")
    fun getSeriesCount(): Flow<Int>

    /**
     * Maior [Series.updatedAt] entre as séries do usuário, incluindo as excluídas. Retorna 0
     * quando não há nenhuma.
     */
    @Query("SELECT COALESCE(MAX(updatedAt), 0) FROM series WHERE userId = :userId")
    suspend fun getLastUpdatedAt(userId: String): Long
}
