/*
 * Sets up the Ktor HttpClient for service calls from dependencies injected through Koin. Each
 * request passes through the installed plugins: breadcrumb reporting to the error reporter,
 * retries with exponential backoff, header-only logging, JSON content negotiation and bearer
 * authentication with tokens from the auth service. The default request settings read the base URL
 * and the client, dataset and app version headers each time a request is built, so changes to the
 * environment or the active dataset apply to later requests.
 */
package com.rensaro.qcsservices

import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.auth.AuthService
import com.rensaro.auth.EnvironmentConfigManager
import com.rensaro.auth.InvalidRefreshTokenException
import com.rensaro.auth.RefreshTokenRequestException
import com.rensaro.commonModels.idOrNull
import com.rensaro.errors.ErrorReporter
import com.rensaro.ktorUtils.KtorKermitLogger
import com.rensaro.ktorUtils.jsonConfig
import com.rensaro.ktorUtils.RequestBreadcrumbs

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.appendIfNameAbsent

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Koin resolves these fields lazily on first use, so their bindings must exist before the first
 * request is built.
 */
internal class QcsClientImpl : QcsClient, KoinComponent {
    private val environmentConfigManager: EnvironmentConfigManager by inject()
    private val activeDatasetManager: ActiveDatasetManager by inject()
    private val authService: AuthService by inject()
    private val appVersion: AppVersion by inject()
    private val errorReporter: ErrorReporter by inject()

    override val client: HttpClient = HttpClient {
        // Non-2xx responses throw, so callers handle failures as exceptions instead of checking
        // status codes.
        expectSuccess = true
        install(RequestBreadcrumbs) {
            errorReporter = this@QcsClientImpl.errorReporter
        }
        install(HttpRequestRetry) {
            maxRetries = 3
            // An invalid refresh token is never retried, a failed refresh request is retried only
            // when its retryable flag says so, and any other exception is retried up to three
            // times, so there are at most four attempts.
            retryOnExceptionIf { _, cause ->
                when (cause) {
                    is InvalidRefreshTokenException -> {
                        false
                    }

                    is RefreshTokenRequestException -> {
                        cause.retryable
                    }

                    else -> {
                        true
                    }
                }
            }
            exponentialDelay()
        }
        install(Logging) {
            logger = KtorKermitLogger("KtorQcsClient")
            // Headers only, the bearer token masked: bodies carry the user's financial data.
            level = LogLevel.HEADERS
            sanitizeHeader { header -> header == HttpHeaders.Authorization }
        }
        install(ContentNegotiation) {
            json(jsonConfig)
        }
        install(Auth) {
            bearer {
                refreshTokens {
                    // A null result means no new token was obtained, so the 401 response stands.
                    authService.reAuthenticate()?.toBearer()
                }
                loadTokens {
                    authService.loadBearerTokens()?.toBearer()
                }
                // Requests to hosts in expectedHosts carry the token from the start; other hosts
                // get it only after they answer with an auth challenge.
                sendWithoutRequest { request ->
                    expectedHosts.contains(request.url.host)
                }
            }
        }
        defaultRequest {
            // The defaultRequest block cannot suspend, so runBlocking waits for the first value of
            // each flow and blocks the calling thread on every request.
            runBlocking {
                val servicesUrl = environmentConfigManager.servicesUrl.first()
                if (servicesUrl != null) {
                    url(servicesUrl)
                } else {
                    throw Error("No service Url")
                }
                val clientId = environmentConfigManager.clientId.first()
                if (clientId != null) {
                    headers.appendIfNameAbsent("app-client-id", clientId)
                }
                val currentDatasetId = activeDatasetManager.state.idOrNull()
                if (currentDatasetId != null) {
                    headers.appendIfNameAbsent("qcs-dataset-id", currentDatasetId)
                }
            }
            val appVersionName = appVersion.appVersionName
            if (appVersionName != null) {
                headers.appendIfNameAbsent("App-Version", appVersionName)
            }
            val appBuildNumber = appVersion.appBuildNumber
            if (appBuildNumber != null) {
                headers.appendIfNameAbsent("App-Build", appBuildNumber)
            }
        }
    }
}
