package com.rensaro.storage.categories

import kotlinx.coroutines.flow.Flow

/**
 * Methods taking a Continuation are Kotlin suspend functions; getAll returns a Flow.
 */
interface CategoryDao {
    fun getAll(): Flow<List<CategoryEntity>>

    suspend fun upsert(categories: List<CategoryEntity>)

    suspend fun clearAll()
}
