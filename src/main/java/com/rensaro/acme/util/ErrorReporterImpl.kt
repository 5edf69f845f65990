package com.rensaro.acme.util

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.bugsnag.android.Bugsnag
import com.rensaro.utils.BreadcrumbType
import com.rensaro.utils.ErrorReporter
import org.koin.core.component.KoinComponent

class ErrorReporterImpl : KoinComponent, ErrorReporter {
    private val logger = Logger.withTag("ErrorReporterImpl")
    override fun report(e: Throwable) {
        logger.e {
            "Error reported: ${e.message}\n${e.stackTraceToString()}"
        }
        // Returning true from this callback keeps the event so it is sent; the "isNative" flag
        // marks reports raised from Kotlin.
        Bugsnag.notify(e) {
            it.addMetadata("custom", "isNative", true)
            true
        }
    }

    override fun breadcrumb(message: String, metaData: Map<String, Any?>?, type: BreadcrumbType) {
        logger.i { "Breadcrumb: $message" }
        Bugsnag.leaveBreadcrumb(
            message,
            mapOf("isNative" to true) + (metaData ?: emptyMap()),
            type.toBugsnag()
        )
    }

}
