/*
 * Declares the Room queries for preaching schedules. Soft deletion sets isDeleted and clears
 * isSynced, so deleted rows drop out of every list query except getDeletedUnsyncedSchedules.
 * Edited rows are written by inserting with REPLACE.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PreachingScheduleDao {
    @Query("SELECT * FROM preaching_schedules WHERE sermonId = :sermonId AND isDeleted = 0")
    fun getSchedulesForSermon(sermonId: String): Flow<List<PreachingSchedule>>

    /**
     * The default for now is evaluated once per call, so the returned flow keeps that cutoff, and
     * a schedule whose date has passed stays the result until the method is called again.
     */
    @Query("SELECT * FROM preaching_schedules WHERE scheduledDate >= :now AND isDeleted = 0 ORDER BY scheduledDate ASC LIMIT 1")
    fun getUpcomingSchedule(now: Long = System.currentTimeMillis()): Flow<PreachingSchedule?>

    @Query("SELECT * FROM preaching_schedules WHERE isDeleted = 0 ORDER BY scheduledDate DESC")
    fun getAllSchedules(): Flow<List<PreachingSchedule>>

    /**
     * REPLACE overwrites the whole row when the id already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSchedule(schedule: PreachingSchedule)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSchedules(schedules: List<PreachingSchedule>)

    @Query("UPDATE preaching_schedules SET isDeleted = 1, updatedAt = :updatedAt, isSynced = 0 WHERE id = :id")
    suspend fun softDeleteSchedule(id: String, updatedAt: Long = System.currentTimeMillis())

    @Query("UPDATE preaching_schedules SET isSynced = 1 WHERE id = :id")
    suspend fun markScheduleSynced(id: String)

    @Query("SELECT * FROM preaching_schedules WHERE isSynced = 0 AND isDeleted = 0")
    suspend fun getUnsyncedSchedules(): List<PreachingSchedule>

    @Query("SELECT * FROM preaching_schedules WHERE isSynced = 0 AND isDeleted = 1")
    suspend fun getDeletedUnsyncedSchedules(): List<PreachingSchedule>

    /**
     * Removes the row by primary key, unlike softDeleteSchedule, which keeps it.
     */
    @Delete
    suspend fun deleteSchedule(schedule: PreachingSchedule)

    /**
     * Counts deleted rows too; returns null when the user has no rows, and rows with a null userId
     * never match.
     */
    @Query("SELECT MAX(updatedAt) FROM preaching_schedules WHERE userId = :userId")
    suspend fun getLastUpdatedAt(userId: String): Long?
}
