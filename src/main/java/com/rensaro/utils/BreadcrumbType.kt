/*
 * The two breadcrumb kinds that the error reporter maps, MANUAL and REQUEST.
 */
package com.rensaro.utils

/**
 * Adding a constant requires a matching case in toBugsnag in ErrorReporterImpl.kt.
 */
enum class BreadcrumbType {
    MANUAL,
    REQUEST;
}
