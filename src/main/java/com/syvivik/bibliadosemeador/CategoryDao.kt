package com.syvivik.bibliadosemeador

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: Category)

    @Delete
    suspend fun deleteCategory(category: Category)

    /**
     * This returns a Flow that can emit again, while the other reads return a single list.
     */
    @Query("SELECT * FROM categories WHERE isDeleted = 0 ORDER BY name ASC")
    fun getAllCategories(): Flow<List<Category>>

    @Query("SELECT * FROM categories WHERE isSynced = 0 AND isDeleted = 0")
    suspend fun getUnsyncedCategories(): List<Category>

    @Query("SELECT * FROM categories WHERE isDeleted = 1 AND isSynced = 0")
    suspend fun getDeletedUnsyncedCategories(): List<Category>

    @Query("UPDATE categories SET isSynced = 1 WHERE id = :id")
    suspend fun markCategorySynced(id: String)

    @Query("UPDATE categories SET isDeleted = 1, isSynced = 0 WHERE id = :id")
    suspend fun softDeleteCategory(id: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<Category>)

    /**
     * Callers must handle a null result.
     */
    @Query("SELECT MAX(updatedAt) FROM categories WHERE userId = :userId")
    suspend fun getLastUpdatedAt(userId: String): Long?
}
