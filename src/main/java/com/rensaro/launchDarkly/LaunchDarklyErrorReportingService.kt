package com.rensaro.launchDarkly

import com.rensaro.appServices.AppService
import com.rensaro.errors.ErrorReporter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class LaunchDarklyErrorReportingService(
    private val qldClient: QLDClient,
    private val errorReporter: ErrorReporter
) : AppService {
    /**
     * Suspends for as long as the flags flow runs and reports every change.
     */
    public override suspend fun start() {
        // distinctUntilChanged skips reporting when an update yields the same converted flags.
        qldClient.flags
            .map { it.toBugsnagFeatureFlags() }
            .distinctUntilChanged()
            .collect { errorReporter.addFeatureFlags(it) }
    }
}
