package com.rensaro.accountBalance

import com.rensaro.appServices.AppService
import com.rensaro.bump.ActiveBumpFlow
import com.rensaro.bump.BumpMessage
import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import com.rensaro.utils.require
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter

/**
 * Gated by [DynamicConfig.netWorthV2Feature].
 *
 * Bumps on the `accounts` resource are debounced by one second so that a burst of bumps
 * collapses into a single account balance fetch.
 */
class AccountBalanceBumpWatcher(
    private val activeBumpFlow: ActiveBumpFlow,
    private val errorReporter: ErrorReporter,
    private val dynamicConfig: DynamicConfig,
    private val accountBalanceRepository: AccountBalanceRepository,
) : AppService {
    /**
     * Collects until cancelled or until the message flow completes.
     */
    override suspend fun start() {
        activeBumpFlow
            .messages
            .filter { it.resourceType == "accounts" }
            .debounce { 1.seconds }
            .require(dynamicConfig.netWorthV2Feature)
            .collect(::handleMessage)
    }

    internal suspend fun handleMessage(message: BumpMessage) {
        try {
            accountBalanceRepository.fetch()
        } catch (e: Exception) {
            // Cancellation is rethrown so collection stops with its scope. Any other fetch failure
            // is only reported, so one bad fetch does not end the watcher.
            if (e.isExpectedCancellation()) throw e
            errorReporter.report(e)
        }
    }
}
