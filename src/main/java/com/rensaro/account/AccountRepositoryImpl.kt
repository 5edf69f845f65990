package com.rensaro.account

import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.idOrNull
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import kotlinx.coroutines.flow.map

class AccountRepositoryImpl(
    private val accountService: AccountService,
    private val accountDao: AccountDao,
    internal val lastSyncDao: LastSyncDao,
    private val activeDatasetManager: ActiveDatasetManager,
) : AccountRepository {
    /**
     * Each emission of stored entities is mapped to domain accounts, so collectors see the table's
     * current contents as a list.
     */
    override val accounts = accountDao.getAllAccounts().map { entities ->
        entities.map { it.toDomain() }
    }
    private val accountIds = accountDao.getAllAccountIds()

    /**
     * Keyed by account id; if two accounts share an id, associateBy keeps the later one.
     */
    override val accountMap = accounts.map { accounts ->
        accounts.associateBy { it.id }
    }

    override suspend fun upsert(list: List<Account>) {
        // Without an active dataset the call returns without storing anything; otherwise every
        // account is stored tagged with that dataset's id.
        val datasetId =
            activeDatasetManager.state.idOrNull()
                ?: return

        accountDao.upsertAccounts(
            list.map { it.toStorage(datasetId) }
        )
    }

    override suspend fun refresh() {
        val datasetId = activeDatasetManager.state.idOrNull() ?: return
        val lastSync = lastSyncDao.getLastSync("account")
        var lastAsOf: String? = null
        // Pages are stored one by one as they arrive, and lastAsOf is overwritten each time, so
        // the last page's asOf wins; with zero pages it stays null and no marker is saved.
        accountService.fetchAccounts(lastSync).collect { response ->
            val accounts = response.resources.map { data ->
                data.toDomain()
            }
            upsert(accounts)
            lastAsOf = response.metaData.asOf
        }
        // The sync marker is saved only after every page is stored, so if fetching or storing a
        // page fails the marker keeps its old value and the next refresh fetches from there again.
        lastAsOf?.let {
            lastSyncDao.saveLastSync(
                LastSyncEntity(
                    "account",
                    it,
                    datasetId
                )
            )
        }
    }

    override suspend fun clearAll() {
        // Only account rows are cleared here; the "account" sync marker in lastSyncDao is left as
        // it is.
        accountDao.clearAllAccounts()
    }
}
