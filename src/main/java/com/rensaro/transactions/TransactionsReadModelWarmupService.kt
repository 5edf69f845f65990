/*
 * Starts a full transactions sync whenever runtime conditions newly allow it. start combines two
 * config flags, the active dataset, foreground state and connectivity into one WarmupKey, drops
 * repeats, keeps only keys where every condition holds, and passes each surviving key's dataset id
 * to fetchAll. start suspends for as long as collection runs, so the caller must launch it in a
 * scope that outlives the service.
 */
package com.rensaro.transactions

import com.rensaro.appServices.AppService
import com.rensaro.appServices.AppState
import com.rensaro.appServices.ProcessObserver
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.ActiveDatasetState
import com.rensaro.connectivity.ConnectivityManager
import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class TransactionsReadModelWarmupService(
    private val dynamicConfig: DynamicConfig,
    private val activeDatasetManager: ActiveDatasetManager,
    private val processObserver: ProcessObserver,
    private val connectivityManager: ConnectivityManager,
    private val errorReporter: ErrorReporter,
    private val transactionsSyncer: TransactionsReadModelSyncer,
) : AppService {

    override suspend fun start() {
        val nativeFlags = dynamicConfig.nativeTxnList
        val processFlags = dynamicConfig.bumpProcessTxnUpdates
        val datasetState = activeDatasetManager.state
        val isForeground = processObserver.stateFlow.map { it == AppState.Foreground }
        val isConnected = connectivityManager.isConnected

        // combine emits nothing until all five sources have emitted once. Repeats are dropped by
        // field equality, so going background and back to foreground on the same dataset changes
        // the key twice and fetches again.
        combine(
            nativeFlags,
            processFlags,
            datasetState,
            isForeground,
            isConnected,
        ) { native, process, dataset, foreground, connected ->
            WarmupKey(
                nativeTxnList = native,
                bumpProcessTxnUpdates = process,
                datasetId = (dataset as? ActiveDatasetState.Dataset)?.id,
                isForeground = foreground,
                isConnected = connected,
            )
        }
            .distinctUntilChanged()
            // Warm up only with both flags on, an active dataset, and the app foregrounded and online.
            .filter {
                it.nativeTxnList &&
                    it.bumpProcessTxnUpdates &&
                    it.datasetId != null &&
                    it.isForeground &&
                    it.isConnected
            }
            .collect { key ->
                try {
                    // A dataset id of abc gives the label init:abc.
                    transactionsSyncer.fetchAll("init:${key.datasetId}")
                } catch (error: Throwable) {
                    // Rethrowing lets cancellation stop collection. Other errors are reported and
                    // collection continues with the next key.
                    if (error.isExpectedCancellation()) throw error
                    errorReporter.report(error)
                }
            }
    }
}

/**
 * Its data-class equality is what distinctUntilChanged compares. Any dataset state other than
 * Dataset is stored as a null datasetId.
 */
private data class WarmupKey(
    val nativeTxnList: Boolean,
    val bumpProcessTxnUpdates: Boolean,
    val datasetId: String?,
    val isForeground: Boolean,
    val isConnected: Boolean,
)
