/*
 * Keeps locally stored account balances in step with a remote service for the active dataset, and
 * exposes stored rows as domain-model flows. fetch reads the last-sync marker, streams pages from
 * the service, upserts each page tagged with the dataset id, then saves the final page's asOf as
 * the new marker. hasSynced becomes true once a marker exists for this resource.
 */
package com.rensaro.accountBalance

import co.touchlab.kermit.Logger
import com.rensaro.accountBalance.db.AccountBalanceDao
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.ActiveDatasetState
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class AccountBalanceRepositoryImpl(
    private val dao: AccountBalanceDao,
    private val activeDatasetManager: ActiveDatasetManager,
    private val service: AccountBalanceService,
    private val lastSyncDao: LastSyncDao,
) : AccountBalanceRepository {

    private val logger = Logger.withTag("AccountBalanceRepository")
    /**
     * Keys both the marker lookup and the marker save, so hasSynced and fetch read the same entry.
     */
    private val resourceName = "accountBalance"

    override val hasSynced: Flow<Boolean> = lastSyncDao.watchLastSync(resourceName)
        .map { it != null }

    private val oldestBalance = dao.getOldestBalanceOn().map { entities ->
        entities.firstOrNull()
    }

    override val allBalances: Flow<List<AccountBalance>>
        get() = dao.getAllAccountBalances().map { entities ->
            entities.map { it.toDomain() }
        }

    override suspend fun fetch() {
        // Returns without fetching when the state isn't a Dataset, so no rows are stored without a
        // dataset id.
        val activeDataset = (activeDatasetManager.state.first() as? ActiveDatasetState.Dataset)?.id
            ?: return

        logger.i { "Fetching account balances" }

        val lastSync = lastSyncDao.getLastSync(resourceName)
        // Stays null if the service emits no pages, and then the stored marker is left unchanged.
        var lastAsOf: String? = null

        service.fetchAccountBalances(lastSync).collect { page ->
            val entities = page.resources.map {
                it.toStorage(activeDataset)
            }

            dao.upsertBalances(entities)
            // Overwritten on each page, so only the last page's asOf is kept after the loop.
            lastAsOf = page.metaData.asOf
        }

        // Saved only after the last page's upsert, so an interrupted fetch starts again from the
        // old marker rather than skipping the rows of the pages it never stored.
        lastAsOf?.let {
            lastSyncDao.saveLastSync(
                LastSyncEntity(
                    resource = resourceName,
                    lastSync = it,
                    datasetId = activeDataset
                )
            )
        }
    }

    override suspend fun clearAll() {
        dao.clearAllAccountBalances()
    }
}
