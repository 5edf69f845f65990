/*
 * Refetches all transactions when the active bump stream reports a change to transactions, gated
 * on two dynamic config flags that must both be true.
 */
package com.rensaro.transactions

import com.rensaro.appServices.AppService
import com.rensaro.bump.ActiveBumpFlow
import com.rensaro.bump.BumpMessage
import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import com.rensaro.utils.allTrue
import com.rensaro.utils.require
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

class TransactionBumpWatcher(
    private val activeBumpFlow: ActiveBumpFlow,
    private val errorReporter: ErrorReporter,
    private val dynamicConfig: DynamicConfig,
    private val transactionsSyncer: TransactionsReadModelSyncer,
) : AppService {

    /**
     * Debounce emits a message only after one quiet second, so a burst of messages leads to one
     * fetch; collect suspends, so start runs until the flow ends or is cancelled.
     */
    override suspend fun start() {
        // Watch for transaction messages, debounced by 1 second
        activeBumpFlow.messages.filter { it.resourceType == "transactions" }
            .debounce { 1.seconds }
            .require(
                listOf(
                    dynamicConfig.nativeTxnList,
                    dynamicConfig.bumpProcessTxnUpdates
                ).allTrue()
            ).collect {
                handleMessage(it)
            }
    }

    internal suspend fun handleMessage(message: BumpMessage) {
        try {
            // The message contents are not read; each message that gets through leads to a full
            // fetch tagged "bump".
            transactionsSyncer.fetchAll("bump")
        } catch (e: Throwable) {
            // Cancellation is rethrown so the collecting coroutine can stop, while other failures
            // are reported and the watcher keeps collecting.
            if (e.isExpectedCancellation()) throw e
            errorReporter.report(e)
        }
    }

}
