/*
 * Performs an incremental dataset sync: reads the stored sync marker, fetches datasets changed
 * since it, upserts them into the DAO, then records the server's asOf as the new marker.
 */
package com.rensaro.repositories.datasets

import com.rensaro.dataset.db.DatasetDao
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import com.rensaro.qcsservices.DatasetService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DatasetRepositoryImpl : KoinComponent, DatasetRepository {

    private val datasetService: DatasetService by inject()
    private val datasetDao: DatasetDao by inject()
    private val lastSyncDao: LastSyncDao by inject()

    override suspend fun fetchDatasets() {
        val asOf = lastSyncDao.getLastSync("dataset")
        val remote = datasetService.fetchDatasets(asOf)
        val upsert = remote.resources.map { it.toStorage() }
        datasetDao.upsert(upsert)
        // Stores the server-supplied asOf, not local time, under the same "dataset" name read at
        // the top.
        val lastSyncRow = LastSyncEntity(
            resource = "dataset",
            lastSync = remote.metaData.asOf,
            datasetId = "global"
        )
        // Runs only after the upsert returns; if the upsert throws, the old marker stays and the
        // next call refetches.
        lastSyncDao.saveLastSync(lastSyncRow)
    }
}
