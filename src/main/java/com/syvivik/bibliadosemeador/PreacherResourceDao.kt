package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PreacherResourceDao {

    /**
     * Room loads the references in a second query, so the transaction keeps each resource and its
     * references from one consistent read. Soft-deleted rows are left out, and the most recently
     * edited come first.
     */
    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE isDeleted = 0 ORDER BY updatedAt DESC")
    fun getAllWithReferences(): Flow<List<PreacherResourceWithReferences>>

    @Query("SELECT COUNT(*) FROM preacher_resources WHERE isDeleted = 0")
    fun getCount(): Flow<Int>

    /**
     * Unlike the list queries, this does not filter on isDeleted, so a soft-deleted resource is
     * still returned.
     */
    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE id = :id")
    fun getResourceWithReferencesById(id: String): Flow<PreacherResourceWithReferences?>

    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE id = :id")
    suspend fun getResourceWithReferencesByIdSync(id: String): PreacherResourceWithReferences?

    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE isDeleted = 0 ORDER BY title ASC")
    fun getAllWithReferencesAlphabetical(): Flow<List<PreacherResourceWithReferences>>

    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE type = :type AND isDeleted = 0 ORDER BY updatedAt DESC")
    fun getByTypeWithReferences(type: String): Flow<List<PreacherResourceWithReferences>>

    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE type = :type AND isDeleted = 0 ORDER BY title ASC")
    fun getByTypeWithReferencesAlphabetical(type: String): Flow<List<PreacherResourceWithReferences>>

    @Query("SELECT COUNT(*) FROM preacher_resources WHERE type = :type AND isDeleted = 0")
    fun getCountByType(type: String): Flow<Int>

    /**
     * The input sits between % wildcards, so % or _ typed by the user also act as wildcards. An
     * empty query matches every non-deleted resource.
     */
    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE isDeleted = 0 AND (title LIKE '%' || :query || '%' OR content LIKE '%' || :query || '%') ORDER BY updatedAt DESC")
    fun searchWithReferences(query: String): Flow<List<PreacherResourceWithReferences>>

    /**
     * This has no isDeleted filter, so soft-deleted rows are included. An empty id list gives an
     * empty result.
     */
    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE id IN (:ids)")
    fun getResourcesByIdsWithReferences(ids: List<String>): Flow<List<PreacherResourceWithReferences>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(resource: PreacherResource): Long

    @Update
    suspend fun update(resource: PreacherResource)

    /**
     * The row is kept and marked unsynced so that the deletion is pushed on the next sync.
     * isDeleted is set and updatedAt gets the timestamp.
     */
    @Query("UPDATE preacher_resources SET isDeleted = 1, isSynced = 0, updatedAt = :updatedAt WHERE id = :id")
    suspend fun softDelete(id: String, updatedAt: Long = System.currentTimeMillis())

    @Query("DELETE FROM preacher_resources WHERE id = :id")
    suspend fun hardDelete(id: String)

    @Query("UPDATE preacher_resources SET isSynced = 1, serverUpdatedAt = :serverUpdatedAt WHERE id = :id")
    suspend fun markAsSynced(id: String, serverUpdatedAt: Long)

    /**
     * Soft-deleted rows match even after isSynced = 1, so they keep coming back here until
     * hardDelete removes them.
     */
    @Query("SELECT * FROM preacher_resources WHERE isSynced = 0 OR isDeleted = 1")
    suspend fun getPendingSync(): List<PreacherResource>

    @Query("SELECT * FROM preacher_resources WHERE id = :id")
    suspend fun getResourceByIdSync(id: String): PreacherResource?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(resources: List<PreacherResource>)

    // ── Helpers para merge versionado ─────────────────

    @Transaction
    @Query("SELECT * FROM preacher_resources WHERE isSynced = 0")
    suspend fun getUnsyncedResourcesWithReferences(): List<PreacherResourceWithReferences>

    /**
     * Only id, serverUpdatedAt and isDeleted are read, which is enough to compare versions without
     * loading whole rows.
     */
    @Query("SELECT id, serverUpdatedAt, isDeleted FROM preacher_resources WHERE isSynced = 0")
    suspend fun getDirtyResourceVersions(): List<ResourceSyncVersion>

    /**
     * The synced flag is left untouched, so the row stays dirty.
     */
    @Query("UPDATE preacher_resources SET serverUpdatedAt = :serverUpdatedAt WHERE id = :id")
    suspend fun bumpServerUpdatedAt(id: String, serverUpdatedAt: Long)

    @Query("""
        UPDATE preacher_resources
        SET isSynced = 1, serverUpdatedAt = :serverUpdatedAt, userId = :userId
        WHERE id = :id
    """)
    suspend fun markResourceSynced(id: String, userId: String, serverUpdatedAt: Long)

    /**
     * Only unowned rows that are not deleted are claimed. Soft-deleted orphans keep a null userId.
     */
    @Query("UPDATE preacher_resources SET userId = :userId WHERE userId IS NULL AND isDeleted = 0")
    suspend fun claimLocalResources(userId: String)
}
