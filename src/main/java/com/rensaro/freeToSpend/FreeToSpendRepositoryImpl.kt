/*
 * Keeps a local store of FreeToSpend records tagged with the active dataset id and brings it up to
 * date from a remote service. Readers observe the DAO's rows as domain objects through a flow. The
 * fetch method streams pages from the service, upserts each page, then records the page's asOf
 * value as a sync marker. Without an active dataset, fetch and upsert return without doing
 * anything.
 */
package com.rensaro.freeToSpend

import co.touchlab.kermit.Logger
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.idOrNull
import com.rensaro.freeToSpend.db.FreeToSpendDao
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class FreeToSpendRepositoryImpl(
    private val dao: FreeToSpendDao,
    private val service: FreeToSpendService,
    private val activeDatasetManager: ActiveDatasetManager,
    private val lastSyncDao: LastSyncDao
): FreeToSpendRepository {
    private val logger =  Logger.withTag("FreeToSpendRepository")
    /**
     * Key shared by getLastSync and saveLastSync, so both refer to the same marker row.
     */
    private val resourceName = "freeToSpend"

    override val freeToSpends: Flow<List<FreeToSpend>> = dao.getFreeToSpend().map { list ->
        list.map { it.toDomain() }
    }

    override suspend fun fetch() {
        // Returns before logging or any service call when no dataset is active.
        val activeDatasetId = activeDatasetManager.state.idOrNull() ?: return

        logger.i { "Fetching FreeToSpend" }
        val lastSync = lastSyncDao.getLastSync(resourceName)
        var lastAsOf: String? = null
        service.fetchFreeToSpend(lastSync).collect {
            dao.upsertFreeToSpend(it.resources.map {e -> e.toStorage(activeDatasetId) })
            // Each page overwrites this, so only the final page's asOf is kept; an empty stream
            // leaves it null and saves nothing.
            lastAsOf = it.metaData.asOf
        }
        // Saved only after every page's rows are stored, so the marker never runs ahead of the
        // data. A failure mid-stream starts again from the old marker.
        lastAsOf?.let {
            lastSyncDao.saveLastSync(
                LastSyncEntity(
                    resource = resourceName,
                    lastSync = it,
                    datasetId = activeDatasetId
                )
            )
        }
    }

    override suspend fun upsert(items: List<FreeToSpend>) {
        val activeDatasetId = activeDatasetManager.state.idOrNull() ?: return
        val entities = items.map { it.toStorage(activeDatasetId) }
        dao.upsertFreeToSpend(entities)
    }

    override suspend fun clearAll() {
        // Unlike fetch and upsert, this does not check for an active dataset.
        dao.clear()
    }
}
