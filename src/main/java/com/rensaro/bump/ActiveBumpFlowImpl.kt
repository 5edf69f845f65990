/*
 * Exposes the bump connection manager's events as one hot shared flow, passed downstream only
 * while three conditions hold together: the web socket QCS config flag, the app being in the
 * foreground and an active dataset. Upstream failures are retried after a three-second pause,
 * except expected cancellations, which end the flow. Refresh-token failures are thinned into fewer
 * error reports using two fields that track the current failure streak. Each delivered message,
 * expected cancellation or other error resets that streak.
 */
package com.rensaro.bump

import co.touchlab.kermit.Logger
import com.rensaro.appServices.AppState
import com.rensaro.appServices.ProcessObserver
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.auth.RefreshTokenRequestException
import com.rensaro.commonModels.ActiveDatasetState
import com.rensaro.dynamicConfig.DynamicConfig
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import com.rensaro.utils.allTrue
import com.rensaro.utils.require
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.shareIn
import kotlin.time.Duration.Companion.seconds

/**
 * Shared stream of bump events, collected only while web socket QCS is enabled,
 * the app is in the foreground and a dataset is active.
 */
class ActiveBumpFlowImpl(
    bumpConnectionManager: BumpConnectionManager,
    private val errorReporter: ErrorReporter,
    processObserver: ProcessObserver,
    datasetManager: ActiveDatasetManager,
    dynamicConfig: DynamicConfig,
    scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
): ActiveBumpFlow {
    val logger = Logger.withTag("ActiveBumpFlowImpl")
    override val messages: Flow<BumpMessage>

    init {
        // WhileSubscribed starts the upstream on the first collector and stops it when the last
        // one leaves. With replay 0, a late collector never receives earlier messages.
        messages = bumpConnectionManager.bumpEvents
            .onStart {
                logger.i { "Starting bump message flow" }
            }
            .onCompletion {
                logger.i { "Ending bump message flow" }
            }
            .require(
                listOf(
                    dynamicConfig.webSocketQcs,
                    processObserver.stateFlow
                        .map { it == AppState.Foreground }
                        // going to the background is only acted on after a short delay
                        .debounce { if (it) 0.seconds else 2.seconds },
                    datasetManager.state
                        .map { it is ActiveDatasetState.Dataset }
                ).allTrue()
            )
            .onEach {
                // A message getting through means the connection recovered, so the next refresh
                // failure is treated as a first failure and reported.
                resetRefreshFailureCoalescing()
            }
            .retry {
                // Returning false rethrows the cancellation instead of resubscribing.
                if (it.isExpectedCancellation()) {
                    resetRefreshFailureCoalescing()
                    return@retry false
                }
                if (it is RefreshTokenRequestException) {
                    onRefreshTokenRequestFailure(it)
                } else {
                    resetRefreshFailureCoalescing()
                    errorReporter.report(it)
                }
                // There is no attempt limit, so this pause is all that spaces out reconnect
                // attempts while failures continue.
                delay(3.seconds)
                true
            }
            .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 0 )
    }

    /**
     * These fields are only touched once collection starts, so their initial values are set before
     * first use even though they are declared after init.
     */
    private var consecutiveRefreshTokenFailures = 0
    private var lastRefreshTokenFailureStatusCode: Int? = null

    private fun onRefreshTokenRequestFailure(it: RefreshTokenRequestException) {
        consecutiveRefreshTokenFailures += 1
        // Example: attempt 1 reports, attempts 2 to 19 stay breadcrumbs only, and attempt 20
        // reports. A change from 401 to 500 at attempt 5 also reports. No change is detected while
        // the last status is null.
        val isRepeatedFailure = consecutiveRefreshTokenFailures != 1
        // report the first failure, every 20th repeat, and any change of status code
        val shouldReportThisFailure = !isRepeatedFailure ||
            consecutiveRefreshTokenFailures % REPEATED_REFRESH_FAILURE_REPORT_INTERVAL == 0 ||
            (lastRefreshTokenFailureStatusCode != null && lastRefreshTokenFailureStatusCode != it.statusCode)
        errorReporter.breadcrumb(
            "Refresh token request failed while retrying bump flow",
            mapOf(
                "statusCode" to (it.statusCode ?: "unknown"),
                "retryable" to it.retryable,
                "attempt" to consecutiveRefreshTokenFailures,
            )
        )
        if (shouldReportThisFailure) {
            errorReporter.report(it)
        }
        // This is stored after the comparison, so the next failure is compared with this one.
        lastRefreshTokenFailureStatusCode = it.statusCode
    }

    private fun resetRefreshFailureCoalescing() {
        consecutiveRefreshTokenFailures = 0
        lastRefreshTokenFailureStatusCode = null
    }
}

private const val REPEATED_REFRESH_FAILURE_REPORT_INTERVAL = 20
