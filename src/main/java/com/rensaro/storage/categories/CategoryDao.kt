/*
 * DAO contract for categories: a live list, plus suspending upsert and clear-all writes.
 */
package com.rensaro.storage.categories

import kotlinx.coroutines.flow.Flow

/**
 * getAll emits the active dataset's categories that are not deleted, again on every change.
 */
interface CategoryDao {
    fun getAll(): Flow<List<CategoryEntity>>

    suspend fun upsert(categories: List<CategoryEntity>)

    suspend fun clearAll()
}
