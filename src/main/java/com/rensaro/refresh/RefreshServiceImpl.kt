/*
 * Refreshes the app's cached data by running several repository fetches in parallel, and publishes
 * refresh status for the UI. refreshUIState combines the in-progress flag with the last successful
 * sync time, which is stored under the "globalRefresh" key. It also hands the UI a callback that
 * starts refresh on this service's own scope. refresh passes several guards, claims the
 * in-progress flag, and runs the fetches under one configured timeout. It saves a new sync time
 * only when every fetch succeeded; otherwise it reports each error.
 */
package com.rensaro.refresh

import co.touchlab.kermit.Logger
import com.rensaro.account.AccountRepository
import com.rensaro.accountBalance.AccountBalanceRepository
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.auth.RefreshTokenUseCase
import com.rensaro.commonModels.idOrNull
import com.rensaro.connectivity.ConnectivityManager
import com.rensaro.dateutils.formatClockTime
import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.errors.ErrorReporter
import com.rensaro.freeToSpend.FreeToSpendRepository
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.lastSync.LastSyncEntity
import com.rensaro.preferencesV2.PreferencesV2Repository
import com.rensaro.repositories.datasets.DatasetRepository
import com.rensaro.repositories.investments.InvestmentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlin.time.Clock
import kotlin.time.Instant

class RefreshServiceImpl(
    private val accountRepository: AccountRepository,
    private val accountBalanceRepository: AccountBalanceRepository,
    private val lastSyncDao: LastSyncDao,
    private val datasetRepository: DatasetRepository,
    private val activeDatasetManager: ActiveDatasetManager,
    private val investmentRepository: InvestmentRepository,
    private val errorReporter: ErrorReporter,
    private val dynamicConfig: DynamicConfig,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val connectivityManager: ConnectivityManager,
    private val freeToSpendRepository: FreeToSpendRepository,
    private val preferencesV2Repository: PreferencesV2Repository
) : RefreshService {
    /**
     * Becomes true only through the compareAndSet in refresh and is reset in its finally block, so
     * it is true only while a batch of fetches is running.
     */
    private val _isRefreshing = MutableStateFlow(false)
    override val isRefreshing = _isRefreshing.asStateFlow()
    private val logger = Logger.withTag("RefreshService")

    /**
     * The stored value is a string written by Clock.System.now().toString(), which Instant.parse
     * reads back. The flow emits null while no row exists.
     */
    override val lastRefresh: Flow<Instant?> = lastSyncDao.watchLastSync("globalRefresh")
        .map { it?.let { Instant.parse(it) } }

    /**
     * Refreshes started from the UI callback run here, not in the caller's scope, so cancelling
     * the caller does not stop them.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Rebuilt whenever either source flow emits. lastRefreshDate stays null until a first fully
     * successful refresh has been saved.
     */
    override val refreshUIState: Flow<RefreshUIState> = combine(
        this.isRefreshing,
        this.lastRefresh
    ) { isRefreshing, lastRefreshInstant ->
        val lastRefreshDate = lastRefreshInstant?.formatClockTime()

        RefreshUIState(
            isRefreshing,
            lastRefreshDate,
            { background ->
                scope.launch {
                    // The launched job is not awaited, so the UI learns the outcome only through
                    // isRefreshing and lastRefresh.
                    refresh(background)
                }
            }
        )
    }

    /**
     * With background set to true, the preferences and account balance fetches are left out.
     */
    override suspend fun refresh(background: Boolean) {
        supervisorScope {
            withContext(Dispatchers.IO) {
                // Each guard returns before the flag is touched, so a skipped call leaves
                // isRefreshing unchanged. This dataset id is also the one saved with the sync
                // record.
                val datasetId = activeDatasetManager.state.idOrNull()
                if (datasetId == null) {
                    errorReporter.breadcrumb("Skipping refresh since there is no active dataset")
                    return@withContext
                }

                val refreshToken = refreshTokenUseCase.getRefreshToken()
                if (refreshToken == null) {
                    errorReporter.breadcrumb("Skipping refresh since there is no refresh token")
                    return@withContext
                }

                // first() takes the config's current value and does not wait for later changes.
                val nativeBackgroundSyncEnabled = dynamicConfig.nativeBackgroundSync.first()
                if (!nativeBackgroundSyncEnabled) {
                    errorReporter.breadcrumb("Native background sync is disabled, skipping refresh")
                    return@withContext
                }

                val isConnected = connectivityManager.getIsConnected()

                if (!isConnected) {
                    errorReporter.breadcrumb("Not connected to the internet, skipping refresh")
                    return@withContext
                }

                // A call made while a refresh is running is dropped, not queued. The flag is
                // checked and set in one step, so of two calls close together only one passes.
                if (!_isRefreshing.compareAndSet(false, true)) {
                    errorReporter.breadcrumb("Refresh already in progress, skipping")
                    return@withContext
                }

                try {
                    errorReporter.breadcrumb("Starting refresh")

                    // Each fetch runs independently; failures are collected instead of cancelling the others.
                    val errors = supervisorScope {
                        // The timeout covers the whole batch, not each fetch. If it elapses, the
                        // unfinished fetches are cancelled, and the finally block still clears the
                        // flag.
                        val refreshTimeout = dynamicConfig.nativeRefreshTimeout.first()
                        withTimeout(refreshTimeout) {
                            buildList {
                                add(async { runCatching { datasetRepository.fetchDatasets() } })
                                add(async { runCatching { accountRepository.refresh() } })
                                add(async { runCatching { investmentRepository.fetch() } })
                                // Counts: a foreground call with this flag on starts six fetches,
                                // and a background call with it off starts three.
                                if (dynamicConfig.freeToSpendIosWidgetKmp.first()) {
                                    add(async { runCatching { freeToSpendRepository.fetch() } })
                                }
                                if (!background) {
                                    add(async { runCatching { preferencesV2Repository.fetch() } })
                                    add(async { runCatching { accountBalanceRepository.fetch() } })
                                }
                            }.awaitAll().mapNotNull { it.exceptionOrNull() }
                        }
                    }

                    // A single failed fetch keeps the previous timestamp, so lastRefresh goes on
                    // showing the older time.
                    if (errors.isEmpty()) {
                        lastSyncDao.saveLastSync(
                            LastSyncEntity(
                                "globalRefresh",
                                Clock.System.now().toString(),
                                datasetId
                            )
                        )
                        errorReporter.breadcrumb("Refresh complete")
                    } else {
                        _isRefreshing.value = false
                        logger.e("Refresh failed, bailing")
                        errorReporter.breadcrumb("Refresh failed")
                        // Each failure is reported on its own. For example, if two fetches fail,
                        // two separate reports are sent.
                        errors.forEach { errorReporter.report(it) }
                    }
                } finally {
                    // This runs on every exit after the flag was claimed, including a timeout or
                    // an exception, so the flag cannot stay set.
                    _isRefreshing.value = false
                }
            }
        }
    }
}
