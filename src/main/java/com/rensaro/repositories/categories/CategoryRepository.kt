package com.rensaro.repositories.categories

interface CategoryRepository {
    /**
     * Both calls suspend, and a delayed result arrives through the continuation.
     */
    suspend fun clearAll()

    suspend fun fetchCategories()
}
