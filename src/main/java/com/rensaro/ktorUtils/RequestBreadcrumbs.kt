/*
 * Ktor client plugin that adds a request breadcrumb to the error reporter after every response,
 * recording the request URL and the numeric status code.
 */
package com.rensaro.ktorUtils

import com.rensaro.errors.BreadcrumbType
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.statement.request

val RequestBreadcrumbs = createClientPlugin("RequestBreadcrumbs", ::RequestBreadcrumbsConfig) {
    // Throws while the plugin is being installed if no ErrorReporter was configured.
    val errorReporter = pluginConfig.errorReporter ?: error("ErrorReporter not configured")
    onResponse { response ->
        errorReporter.breadcrumb(
            "Ktor Request",
            mapOf(
                "Url" to response.request.url.toString(),
                "Status" to response.status.value.toString()
            ),
            BreadcrumbType.REQUEST
        )
    }
}
