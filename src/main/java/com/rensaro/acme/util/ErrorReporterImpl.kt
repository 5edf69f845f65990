/*
 * Forwards feature flags, error reports and breadcrumbs from the shared ErrorReporter interface to
 * Bugsnag, logging errors and breadcrumbs through Kermit first. Every report and breadcrumb
 * carries isNative = true, and a private extension maps the shared breadcrumb types onto
 * Bugsnag's.
 */
package com.rensaro.acme.util

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.FeatureFlag
import com.rensaro.errors.BreadcrumbType
import com.rensaro.errors.ErrorReporter
import org.koin.core.component.KoinComponent

class ErrorReporterImpl : KoinComponent, ErrorReporter {
    private val logger = Logger.withTag("ErrorReporterImpl")
    override fun addFeatureFlags(flags: Map<String, Any?>) {
        // A null value becomes a flag with no variant; any other value is stored as its toString
        // text.
        Bugsnag.addFeatureFlags(flags.map { (k, v) -> FeatureFlag(k, v?.toString()) })
    }

    override fun report(e: Throwable) {
        logger.e {
            "Error reported: ${e.message}\n${e.stackTraceToString()}"
        }
        Bugsnag.notify(e) {
            it.addMetadata("custom", "isNative", true)
            true
        }
    }

    override fun breadcrumb(message: String, metaData: Map<String, Any?>?, type: BreadcrumbType) {
        logger.i { "Breadcrumb: $message" }
        // Caller metadata is added after the isNative entry, so a caller key named isNative
        // replaces it.
        Bugsnag.leaveBreadcrumb(
            message,
            mapOf("isNative" to true) + (metaData ?: emptyMap()),
            type.toBugsnag()
        )
    }

}

private fun BreadcrumbType.toBugsnag(): com.bugsnag.android.BreadcrumbType = when (this) {
    BreadcrumbType.MANUAL -> com.bugsnag.android.BreadcrumbType.MANUAL
    BreadcrumbType.REQUEST -> com.bugsnag.android.BreadcrumbType.REQUEST
}
