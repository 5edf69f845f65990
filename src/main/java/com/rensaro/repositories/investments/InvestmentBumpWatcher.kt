/*
 * Collects bump messages whose resource type is investment-security or accounts, waits for a
 * one-second lull, then asks the investment repository to fetch. Fetch failures are reported and
 * collection goes on. Expected cancellation is rethrown.
 */
package com.rensaro.repositories.investments

import com.rensaro.appServices.AppService
import com.rensaro.bump.ActiveBumpFlow
import com.rensaro.bump.BumpMessage
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlin.time.Duration.Companion.seconds

class InvestmentBumpWatcher(
    private val activeBumpFlow: ActiveBumpFlow,
    private val errorReporter: ErrorReporter,
    private val investmentRepository: InvestmentRepository,
) : AppService {
    private val investmentResourceTypes = setOf("investment-security", "accounts")

    @OptIn(FlowPreview::class)
    override suspend fun start() {
        activeBumpFlow.messages
            .filter { message -> message.resourceType in investmentResourceTypes }
            .debounce { 1.seconds }
            .collect { message -> handleMessage(message) }
    }

    internal suspend fun handleMessage(message: BumpMessage) {
        try {
            investmentRepository.fetch()
        } catch (exception: Exception) {
            // Catching Exception also catches cancellation, so it has to be rethrown to let the
            // collecting coroutine stop.
            if (exception.isExpectedCancellation()) {
                throw exception
            }
            errorReporter.report(exception)
        }
    }
}
