package com.rensaro.errors

interface ErrorReporter {
    /**
     * Add feature flags to be sent with error reports.
     */
    fun addFeatureFlags(flags: Map<String, Any?>)

    /**
     * The map holds optional extra data. The type defaults to MANUAL.
     */
    fun breadcrumb(
        message: String,
        map: Map<String, Any?>? = null,
        type: BreadcrumbType = BreadcrumbType.MANUAL
    )

    /**
     * Reports an error to the platform error reporter.
     */
    fun report(e: Throwable)
}
