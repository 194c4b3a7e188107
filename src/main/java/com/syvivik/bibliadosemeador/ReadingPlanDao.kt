/*
 * Room access for plans, per-plan day completions and read chapters. Deletes are soft: rows get
 * isDeleted = 1, isSynced = 0 and a fresh updatedAt, so the tombstone stays available for sync,
 * and user-facing reads filter on isDeleted = 0. Flow queries re-emit when their table changes,
 * while the suspend queries are one-shot reads. A sync pass reads unsynced rows, then flags each
 * one with markPlanSynced or markChapterSynced. REPLACE inserts overwrite whole rows on a key
 * clash, which can also bring back a soft-deleted row.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReadingPlanDao {
    /**
     * completePlan also sets isDeleted, so completed plans drop out of this list along with
     * deleted ones.
     */
    @Query("SELECT * FROM reading_plans_table WHERE isDeleted = 0 ORDER BY startDate DESC")
    fun getActivePlans(): Flow<List<ReadingPlan>>

    @Query("SELECT * FROM reading_plans_table WHERE id = :planId AND isDeleted = 0")
    fun getPlanById(planId: String): Flow<ReadingPlan?>

    /**
     * Checks only isSynced, so this includes soft-deleted rows; getDeletedUnsyncedPlans returns
     * just that subset.
     */
    @Query("SELECT * FROM reading_plans_table WHERE isSynced = 0")
    suspend fun getUnsyncedPlans(): List<ReadingPlan>

    @Query("SELECT * FROM reading_plans_table WHERE isDeleted = 1 AND isSynced = 0")
    suspend fun getDeletedUnsyncedPlans(): List<ReadingPlan>

    /**
     * updatedAt defaults to the clock at call time, so each soft delete gets a newer timestamp.
     */
    @Query("UPDATE reading_plans_table SET isDeleted = 1, isSynced = 0, updatedAt = :updatedAt WHERE id = :id")
    suspend fun softDeletePlan(id: String, updatedAt: Long = System.currentTimeMillis())

    @Query("UPDATE reading_plans_table SET isDeleted = 1, isSynced = 0, status = 'COMPLETED', updatedAt = :updatedAt WHERE id = :id")
    suspend fun completePlan(id: String, updatedAt: Long = System.currentTimeMillis())

    /**
     * MAX returns NULL when no rows match, hence the nullable result; rows whose userId is null
     * never match.
     */
    @Query("SELECT MAX(updatedAt) FROM reading_plans_table WHERE userId = :userId")
    suspend fun getLastPlanUpdatedAt(userId: String): Long?

    @Query("UPDATE reading_plans_table SET isSynced = 1 WHERE id = :id")
    suspend fun markPlanSynced(id: String)

    /**
     * A plan whose id already exists replaces the stored row completely, including its isDeleted
     * and isSynced flags.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertPlan(plan: ReadingPlan)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlans(plans: List<ReadingPlan>)

    @Query("SELECT * FROM reading_plan_completions_table WHERE planId = :planId AND isDeleted = 0")
    fun getCompletedDays(planId: String): Flow<List<PlanDayCompletion>>

    @Query("SELECT COUNT(*) FROM reading_plan_completions_table WHERE planId = :planId AND isDeleted = 0")
    fun getCompletedDaysCount(planId: String): Flow<Int>

    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM reading_plan_completions_table WHERE planId = :planId AND `day` = :day AND isDeleted = 0)")
    fun isDayCompleted(planId: String, day: Int): Flow<Boolean>

    @Query("SELECT * FROM read_chapters_table WHERE isDeleted = 0")
    fun getReadChapters(): Flow<List<ReadChapter>>

    @Query("SELECT EXISTS(SELECT 1 FROM read_chapters_table WHERE bookId = :bookId AND chapter = :chapter AND isDeleted = 0)")
    fun isChapterRead(bookId: Int, chapter: Int): Flow<Boolean>

    /**
     * Marking a soft-deleted chapter again replaces its tombstone; for example, ReadChapter(1, 3)
     * with defaults restores book 1, chapter 3 with isDeleted false, isSynced false and a new
     * readAt.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun markChapterRead(readChapter: ReadChapter)

    @Query("UPDATE read_chapters_table SET isDeleted = 1, isSynced = 0, updatedAt = :updatedAt WHERE bookId = :bookId AND chapter = :chapter")
    suspend fun softUnmarkChapterRead(bookId: Int, chapter: Int, updatedAt: Long = System.currentTimeMillis())

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun markDayCompleted(completion: PlanDayCompletion)

    @Query("UPDATE reading_plan_completions_table SET isDeleted = 1, isSynced = 0, updatedAt = :updatedAt WHERE planId = :planId AND `day` = :day")
    suspend fun softUnmarkDayCompleted(planId: String, day: Int, updatedAt: Long = System.currentTimeMillis())

    /**
     * Only rows that are still live are touched, so existing tombstones keep their earlier
     * updatedAt.
     */
    @Query("UPDATE read_chapters_table SET isDeleted = 1, isSynced = 0, updatedAt = :updatedAt WHERE isDeleted = 0")
    suspend fun softClearAllReadChapters(updatedAt: Long = System.currentTimeMillis())

    /**
     * There is no isDeleted filter, so completions that are already deleted also get a new
     * updatedAt and are marked unsynced again.
     */
    @Query("UPDATE reading_plan_completions_table SET isDeleted = 1, isSynced = 0, updatedAt = :updatedAt WHERE planId = :planId")
    suspend fun softClearDayCompletions(planId: String, updatedAt: Long = System.currentTimeMillis())

    /**
     * BETWEEN includes both ends, so the caller picks bounds such as midnight and midnight +
     * 86_399_999 ms; filtering on readAt means only the time of reading counts.
     */
    @Query("SELECT COUNT(*) FROM read_chapters_table WHERE readAt BETWEEN :startOfDay AND :endOfDay AND isDeleted = 0")
    fun getReadChaptersCountForDate(startOfDay: Long, endOfDay: Long): Flow<Int>

    @Query("SELECT * FROM read_chapters_table WHERE readAt >= :timestamp AND isDeleted = 0")
    fun getReadChaptersSince(timestamp: Long): Flow<List<ReadChapter>>

    @Query("SELECT * FROM read_chapters_table WHERE isSynced = 0")
    suspend fun getUnsyncedChapters(): List<ReadChapter>

    @Query("SELECT * FROM read_chapters_table WHERE isDeleted = 1 AND isSynced = 0")
    suspend fun getDeletedUnsyncedChapters(): List<ReadChapter>

    /**
     * Same MAX and null behaviour as getLastPlanUpdatedAt, here over chapter rows.
     */
    @Query("SELECT MAX(updatedAt) FROM read_chapters_table WHERE userId = :userId")
    suspend fun getLastChapterUpdatedAt(userId: String): Long?

    @Query("UPDATE read_chapters_table SET isSynced = 1 WHERE bookId = :bookId AND chapter = :chapter")
    suspend fun markChapterSynced(bookId: Int, chapter: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChapters(chapters: List<ReadChapter>)
}
