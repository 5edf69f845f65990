/*
 * Holds the ErrorReporter for the breadcrumb plugin; it must be set before installation.
 */
package com.rensaro.ktorUtils

import com.rensaro.errors.ErrorReporter

data class RequestBreadcrumbsConfig(
    var errorReporter: ErrorReporter? = null
)
