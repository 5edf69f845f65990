/*
 * Keeps a local store of tags in step with the remote tag service for the active dataset.
 * fetchTags reads the saved "tag" sync point, asks the service for changes after it, writes them
 * through upsert, then saves the response's asOf time. Readers observe tags as a flow straight
 * from the DAO.
 */
package com.rensaro.tags

import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.idOrNull
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import com.rensaro.qcsResources.QcsTag
import com.rensaro.qcsservices.TagService
import com.rensaro.storage.tags.TagDao
import com.rensaro.storage.tags.TagEntity

import kotlinx.coroutines.flow.Flow

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TagRepositoryImpl: KoinComponent, TagRepository {
    private val tagService: TagService by inject()
    private val tagDao: TagDao by inject()
    private val lastSyncDao: LastSyncDao by inject()
    private val activeDatasetManager: ActiveDatasetManager by inject()
    override val tags: Flow<List<TagEntity>> = tagDao.getAll()

    suspend fun upsert(tags: List<QcsTag>) {
        // With no active dataset the call does nothing, so no row is written without a datasetId.
        val datasetId = activeDatasetManager.state.idOrNull() ?: return
        tagDao.upsert(tags.map { it.toStorage(datasetId) })
    }

    // Fetches tags changed since the last sync and records the new sync point
    override suspend fun fetchTags() {
        val datasetId = activeDatasetManager.state.idOrNull() ?: return
        val last = lastSyncDao.getLastSync("tag")

        val response = tagService.fetchTags(last)

        upsert(response.resources)
        // This runs only after upsert returns, so if the upsert throws, the old sync point stays
        // and the next fetch asks again.
        lastSyncDao.saveLastSync(LastSyncEntity("tag", response.metaData.asOf, datasetId))
    }

    override suspend fun clearAll() {
        tagDao.clearAll()
    }
}
