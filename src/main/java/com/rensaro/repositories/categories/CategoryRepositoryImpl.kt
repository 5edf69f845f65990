/*
 * Keeps locally stored categories in step with the remote category service for the active dataset.
 * fetchCategories reads the last sync marker stored under "category", asks the service for changes
 * since it, stores the returned resources through upsert, and then saves the response's asOf value
 * as the new marker along with the dataset id. Both write paths return without doing anything when
 * no dataset id is available.
 */
package com.rensaro.repositories.categories

import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.idOrNull
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import com.rensaro.qcsResources.QcsCategory
import com.rensaro.qcsservices.CategoryService
import com.rensaro.storage.categories.CategoryDao
import com.rensaro.storage.categories.CategoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CategoryRepositoryImpl : KoinComponent, CategoryRepository {

    private val categoryService: CategoryService by inject()
    private val categoryDao: CategoryDao by inject()
    private val lastSyncDao: LastSyncDao by inject()
    private val activeDatasetManager: ActiveDatasetManager by inject()

    val categories: Flow<List<CategoryEntity>> = categoryDao.getAll()

    // Categories keyed by their id
    private val categoryMap: Flow<Map<String, CategoryEntity>> =
        categories.map { list -> list.associateBy { it.id } }

    suspend fun upsert(resources: List<QcsCategory>) {
        // Every stored row is tagged with the active dataset id.
        val datasetId = activeDatasetManager.state.idOrNull() ?: return
        categoryDao.upsert(resources.map { it.toStorage(datasetId) })
    }

    override suspend fun fetchCategories() {
        val datasetId = activeDatasetManager.state.idOrNull() ?: return

        val lastSyncUsn = lastSyncDao.getLastSync("category")
        val response = categoryService.fetchCategories(lastSyncUsn)

        upsert(response.resources)

        // This runs only after upsert completes, so if storing throws, the old marker stays and
        // the next fetch asks again from it.
        lastSyncDao.saveLastSync(
            LastSyncEntity(
                "category",
                response.metaData.asOf,
                datasetId,
            )
        )
    }

    override suspend fun clearAll() {
        categoryDao.clearAll()
    }
}
