/*
 * Error reporting contract covering exceptions, breadcrumbs with an optional map of values of any
 * type, and string feature flags.
 */
package com.rensaro.errors

/**
 * Per-platform error reporter contract.
 */
interface PlatformErrorReporter {
    fun report(e: Throwable)

    /**
     * Tags are string-to-string only, so other values must be converted first.
     */
    fun breadcrumb(message: String, map: Map<String, Any?>?, type: BreadcrumbType)

    fun addFeatureFlags(flags: Map<String, String>)
}
