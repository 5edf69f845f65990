/*
 * Forwards errors, breadcrumbs and feature flags from the shared PlatformErrorReporter interface
 * to Bugsnag, and logs each one through a tagged Kermit logger first. Reported errors and
 * breadcrumbs are marked with an isNative value, and breadcrumb types are converted to Bugsnag's
 * own enum by a private extension.
 */
package com.rensaro.acme.util

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.FeatureFlag
import com.rensaro.errors.BreadcrumbType
import com.rensaro.errors.PlatformErrorReporter

class BugsnagPlatformErrorReporter : PlatformErrorReporter {

    private val logger = Logger.withTag("BugsnagPlatformErrorReporter")

    override fun addFeatureFlags(flags: Map<String, String>) {
        logger.i { "Platform feature flags synced: ${flags.keys}" }

        // Clearing first makes each call replace the whole flag set, so a flag missing from the
        // new map is dropped instead of kept from an earlier sync.
        Bugsnag.clearFeatureFlags()
        Bugsnag.addFeatureFlags(flags.map { (k, v) -> FeatureFlag(k, v) })
    }

    /**
     * Reports source of the exception as a native error.
     */
    override fun report(e: Throwable) {
        logger.e { "Platform error reported: ${e.message}\n${e.stackTraceToString()}" }

        Bugsnag.notify(e) { error ->
            error.addMetadata("custom", "isNative", true)
            // Returning true from the callback lets Bugsnag send the event.
            true
        }
    }

    /**
     * Leaves a breadcrumb marked as coming from native code.
     */
    override fun breadcrumb(
        message: String,
        map: Map<String, Any?>?,
        type: BreadcrumbType
    ) {
        logger.i { "Platform breadcrumb: $message" }
        // Entries on the right of the plus win, so a caller's own isNative key overrides true; a
        // null map leaves only the marker.
        val metadata = mapOf<String, Any?>("isNative" to true) + (map ?: emptyMap())
        Bugsnag.leaveBreadcrumb(message, metadata, type.toBugsnag())
    }

}

/**
 * This when has no else branch, so a new constant in the shared enum stops compilation here until
 * it is mapped.
 */
private fun BreadcrumbType.toBugsnag(): com.bugsnag.android.BreadcrumbType = when (this) {
    BreadcrumbType.MANUAL -> com.bugsnag.android.BreadcrumbType.MANUAL
    BreadcrumbType.REQUEST -> com.bugsnag.android.BreadcrumbType.REQUEST
}
