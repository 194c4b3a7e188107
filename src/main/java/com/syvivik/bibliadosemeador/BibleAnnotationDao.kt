/*
 * Room access to bible_annotations, keyed by book number, chapter, verse range and type string.
 * The chapter, recent and count queries return Flows that emit again when the table changes, while
 * the other queries are one-shot suspend calls.
 */
package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface BibleAnnotationDao {

    /**
     * REPLACE overwrites any row with the same id and returns that row's id. A row with id 0
     * instead receives a newly generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(annotation: BibleAnnotation): Long

    @Update
    suspend fun update(annotation: BibleAnnotation)

    @Query("SELECT * FROM bible_annotations WHERE book = :bookId AND chapter = :chapter ORDER BY fromVerse")
    fun getAnnotationsForChapter(bookId: Int, chapter: Int): Flow<List<BibleAnnotation>>

    /**
     * Returns every annotation whose range covers the verse. For example, verse 5 matches a 3–7
     * annotation.
     */
    @Query("SELECT * FROM bible_annotations WHERE book = :bookId AND chapter = :chapter AND fromVerse <= :verse AND toVerse >= :verse")
    suspend fun getAnnotationsForVerse(bookId: Int, chapter: Int, verse: Int): List<BibleAnnotation>

    /**
     * Newest updates come first. A limit of 20 with an offset of 20 gives the second page.
     */
    @Query("SELECT * FROM bible_annotations WHERE type = :type ORDER BY updatedAt DESC LIMIT :limit OFFSET :offset")
    fun getRecentAnnotations(type: String, limit: Int, offset: Int): Flow<List<BibleAnnotation>>

    @Query("DELETE FROM bible_annotations WHERE id = :id")
    suspend fun deleteById(id: Long)

    /**
     * Needs an exact range match, so a 3–7 annotation is not found by a 3–5 lookup.
     */
    @Query("SELECT * FROM bible_annotations WHERE book = :bookId AND chapter = :chapter AND fromVerse = :fromVerse AND toVerse = :toVerse AND type = :type LIMIT 1")
    suspend fun getSpecificAnnotation(bookId: Int, chapter: Int, fromVerse: Int, toVerse: Int, type: String): BibleAnnotation?

    @Query("SELECT COUNT(*) FROM bible_annotations WHERE type = :type")
    fun getCountByType(type: String): Flow<Int>

    /**
     * Matches on the start verse only, so it deletes every annotation of that type starting at the
     * verse, whatever its toVerse.
     */
    @Query("DELETE FROM bible_annotations WHERE book = :bookId AND chapter = :chapter AND fromVerse = :verse AND type = :type")
    suspend fun deleteSpecificAnnotation(bookId: Int, chapter: Int, verse: Int, type: String)
}
