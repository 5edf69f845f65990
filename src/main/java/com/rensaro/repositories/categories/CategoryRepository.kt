/*
 * Both calls suspend and return nothing, so callers await them only for their side effects.
 */
package com.rensaro.repositories.categories

interface CategoryRepository {
    /**
     * fetchCategories stores the categories changed since the last sync; clearAll deletes all.
     */
    suspend fun clearAll()

    suspend fun fetchCategories()
}
