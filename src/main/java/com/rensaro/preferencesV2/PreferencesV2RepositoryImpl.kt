/*
 * Keeps preferences for the active dataset in a local cache, filled from the remote service and
 * read back as flows. fetch pulls changes since the stored sync mark, caches each response under
 * the active dataset id, then saves the last asOf as the new mark. upsert writes to the cache
 * directly, and preference switches to the new dataset's cache flow whenever the active dataset id
 * changes.
 */
package com.rensaro.preferencesV2

import co.touchlab.kermit.Logger
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.idOrNull
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest

class PreferencesV2RepositoryImpl(
    private val service: PreferenceV2Service,
    val cache: PreferencesV2Cache,
    val lastSyncDao: LastSyncDao,
    private val activeDatasetManager: ActiveDatasetManager
) : PreferencesV2Repository {
    private val logger = Logger.withTag("PreferencesV2Repository")

    override suspend fun fetch() {
        // With no active dataset id, nothing is fetched and the sync mark stays unchanged.
        val activeDataset = activeDatasetManager.state.idOrNull() ?: return

        // The same key is used when saving the mark below, so the next fetch starts from it.
        val lastSync = lastSyncDao.getLastSync("preferences-v2")
        logger.i { "Fetching preferences-v2 with lastSync=$lastSync" }

        var lastAsOf: String? = null
        service.fetchPreferencesV2(lastSync).collect { response ->
            cache.upsert(activeDataset, response.resources.map { it.toDomain() })
            // Only the final response's asOf survives; if no response arrives, no mark is saved.
            lastAsOf = response.metaData.asOf
        }
        // Every response is cached before the last asOf is saved as the sync mark, so the mark
        // never gets ahead of the cached data.
        lastAsOf?.let {
            lastSyncDao.saveLastSync(
                LastSyncEntity(
                    "preferences-v2",
                    it,
                    activeDataset
                )
            )
        }
    }

    override suspend fun upsert(list: List<PreferenceV2>) {
        val activeDataset = activeDatasetManager.state.idOrNull() ?: return
        cache.upsert(activeDataset, list)
    }

    /**
     * Only the cache is cleared; the sync mark in lastSyncDao is left as it was.
     */
    override suspend fun clearAll() = cache.clear()

    /**
     * distinctUntilChanged stops repeated states with the same id from restarting the cache query,
     * and transformLatest cancels the previous dataset's flow on a switch. States without an id
     * are dropped, so the last dataset's values keep flowing.
     */
    override fun preference(name: String): Flow<PreferenceV2?> = activeDatasetManager.state
        .mapNotNull { it.idOrNull() }
        .distinctUntilChanged()
        .transformLatest { emitAll(cache.preference(it, name)) }
}
