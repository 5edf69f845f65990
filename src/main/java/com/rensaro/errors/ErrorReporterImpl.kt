/*
 * Sends errors, breadcrumbs and feature flags to a platform reporter, logging each through Kermit.
 * report drops cancellations and connectivity failures that the checks mark as expected, logging
 * them instead of forwarding. Feature flags are filtered, then passed to a coordinator whose
 * callback pushes them to the platform, and markStarted is forwarded to that same coordinator.
 */
package com.rensaro.errors

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.rensaro.errors.utils.isExpectedCancellation
import com.rensaro.errors.utils.isExpectedConnectivityFailure

internal class ErrorReporterImpl(
    private val platformErrorReporter: PlatformErrorReporter
) : ErrorReporter, ErrorReporterStartup {
    private val logger = Logger.withTag("ErrorReporterImpl")

    /**
     * Coordinates syncing feature flags to the platform error reporter.
     */
    private val featureFlagSyncCoordinator =
        FeatureFlagSyncCoordinator({ flags ->
            logger.i { "Syncing ${flags.size} feature flags" }
            // The platform receives only string values, so a null flag value arrives as "null".
            platformErrorReporter.addFeatureFlags(flags.mapValues { it.value.toString() })
        })

    override fun addFeatureFlags(flags: Map<String, Any?>) {
        featureFlagSyncCoordinator.addFeatureFlags(flags.filterUnusedFeatureFlagsForErrorReporting())
    }

    override fun markStarted() {
        featureFlagSyncCoordinator.markStarted()
    }

    override fun report(e: Throwable) {
        // Cancellation is tested first, so an error matching both checks is logged at info level.
        when {
            e.isExpectedCancellation() -> {
                logger.i { "Skipping expected cancellation: ${e.message}" }
            }

            e.isExpectedConnectivityFailure() -> {
                logger.w { "Skipping expected connectivity failure: ${e.message}" }
            }

            else -> {
                // The full stack trace is logged locally before the error is forwarded.
                logger.e { "Error reported: ${e.message}\n${e.stackTraceToString()}" }
                platformErrorReporter.report(e)
            }
        }
    }

    override fun breadcrumb(message: String, map: Map<String, Any?>?, type: BreadcrumbType) {
        logger.i { "Breadcrumb: $message" }
        platformErrorReporter.breadcrumb(message, map, type)
    }
}
