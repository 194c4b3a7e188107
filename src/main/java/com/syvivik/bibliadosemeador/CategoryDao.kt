/*
 * Declares suspend storage operations for categories: inserts, hard and soft deletes, and sync
 * bookkeeping queries.
 */
package com.syvivik.bibliadosemeador

import kotlinx.coroutines.flow.Flow

interface CategoryDao {
    suspend fun insertCategory(category: Category)

    suspend fun deleteCategory(category: Category)

    /**
     * Not suspending, because it returns a Flow that callers collect to observe the list.
     */
    fun getAllCategories(): Flow<List<Category>>

    suspend fun getUnsyncedCategories(): List<Category>

    suspend fun getDeletedUnsyncedCategories(): List<Category>

    suspend fun markCategorySynced(id: String)

    suspend fun softDeleteCategory(id: String)

    suspend fun insertCategories(categories: List<Category>)

    /**
     * The result is nullable, so callers must handle a missing value.
     */
    suspend fun getLastUpdatedAt(userId: String): Long?
}
