/*
 * Room access to resource_bible_references by resource id and by book. Reads come as an observed
 * Flow or a one-shot suspend list. Writes replace on conflict or delete every row of one or
 * several resources, and the lookups return distinct resource ids.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ResourceBibleReferenceDao {
    @Query("SELECT * FROM resource_bible_references WHERE resource_id = :resourceId")
    fun getReferencesForResource(resourceId: String): Flow<List<ResourceBibleReference>>

    @Query("SELECT * FROM resource_bible_references WHERE resource_id = :resourceId")
    suspend fun getReferencesForResourceSync(resourceId: String): List<ResourceBibleReference>

    /**
     * Rows with id 0 get a fresh key, so REPLACE only swaps rows whose id already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(refs: List<ResourceBibleReference>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(ref: ResourceBibleReference): Long

    @Query("DELETE FROM resource_bible_references WHERE resource_id = :resourceId")
    suspend fun deleteByResourceId(resourceId: String)

    @Query("DELETE FROM resource_bible_references WHERE resource_id IN (:resourceIds)")
    suspend fun deleteByResourceIds(resourceIds: List<String>)

    /**
     * Two ranges overlap when each starts no later than the other ends. A query for 3:1–3:20
     * (3001, 3020) matches a stored 2:5–3:16 (2005, 3016), because 2005 ≤ 3020 and 3016 ≥ 3001.
     */
    @Query("""
        SELECT DISTINCT resource_id FROM resource_bible_references 
        WHERE book_id = :bookId 
        AND start_pos <= :queryEndPos 
        AND end_pos >= :queryStartPos
    """)
    suspend fun findResourceIdsOverlapping(bookId: Int, queryStartPos: Int, queryEndPos: Int): List<String>

    @Query("SELECT DISTINCT resource_id FROM resource_bible_references WHERE book_id = :bookId")
    suspend fun findResourceIdsByBook(bookId: Int): List<String>
}
