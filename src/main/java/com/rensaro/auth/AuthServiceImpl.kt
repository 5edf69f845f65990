/*
 * Supplies bearer tokens, returning the stored access and refresh tokens when both exist and
 * otherwise refreshing the access token with a POST to /oauth/token. A call flows from
 * loadBearerTokens to reAuthenticate, then through the shared single-flight object into
 * reAuthenticateInternal, which calls requestRefreshToken and maps the HTTP status to new tokens
 * or an exception. The lazily built HttpClient and the optional refreshTokenRequester are shared
 * by every refresh. A successful refresh stores the new access token, while a 401 invalidates the
 * refresh token.
 */
package com.rensaro.auth

import co.touchlab.kermit.Logger
import com.rensaro.errors.ErrorReporter
import com.rensaro.ktorUtils.KtorKermitLogger
import com.rensaro.ktorUtils.RequestBreadcrumbs
import com.rensaro.ktorUtils.jsonConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.appendIfNameAbsent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

internal class AuthServiceImpl(
    private val accessTokenUseCase: AccessTokenUseCase,
    private val environmentConfigManager: EnvironmentConfigManager,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val errorReporter: ErrorReporter,
) : AuthService {
    /**
     * When set, requestRefreshToken returns this function's response and makes no network call.
     */
    private var refreshTokenRequester: (
        suspend (RefreshTokenRequest) -> RefreshTokenHttpResponse
    )? = null

    private val logger = Logger.withTag("AuthService")
    /**
     * One instance, so every reAuthenticate call on this service goes through the same
     * single-flight object.
     */
    private val refreshSingleFlight = ReAuthenticateSingleFlight()
    /**
     * Lazy, so the client and its environment lookups are only built when the first refresh
     * reaches the network.
     */
    private val client: HttpClient by lazy {
        HttpClient {
            install(RequestBreadcrumbs) {
                this.errorReporter = this@AuthServiceImpl.errorReporter
            }

            // Up to 3 retries with exponential delay, on exceptions, 429 or any status of 500 and
            // above. A 503 therefore reaches reAuthenticateInternal only after its retries are
            // used up.
            install(HttpRequestRetry) {
                maxRetries = 3
                retryOnException()
                retryIf { _, response -> response.status.value == 429 || response.status.value >= 500 }
                exponentialDelay()
            }

            install(Logging) {
                logger = KtorKermitLogger("KtorQcsClient-Auth")
                level = LogLevel.HEADERS
            }

            install(ContentNegotiation) {
                json(jsonConfig)
            }

            // Base URL and client id header are resolved from the environment config for each request.
            defaultRequest {
                // defaultRequest is not a suspend block, so runBlocking blocks the calling thread
                // while it reads the first value of each flow. A null services URL throws Error
                // and fails the request.
                runBlocking {
                    url(environmentConfigManager.servicesUrl.first() ?: throw Error("No service Url"))
                    environmentConfigManager.clientId.first()?.let {
                        // Only adds the client id when the request has not already set this
                        // header, so a per-request value wins.
                        headers.appendIfNameAbsent("app-client-id", it)
                    }
                }
            }
        }
    }

    private suspend fun requestRefreshToken(
        request: RefreshTokenRequest,
    ): RefreshTokenHttpResponse {
        // Returns the override's response when the override exists and gives a non-null result.
        refreshTokenRequester?.invoke(request)?.let { return it }

        val statement = client.preparePost("/oauth/token") {
            contentType(ContentType.Application.Json)
            setBody(
                RefreshTokenBody(
                    clientId = request.clientId,
                    redirectUri = request.redirectUri,
                    clientSecret = request.clientSecret,
                    refreshToken = request.refreshToken,
                )
            )
        }

        val response = statement.execute()
        // The body is decoded lazily, so only the 2xx branch parses the JSON and other statuses
        // never try to.
        return RefreshTokenHttpResponse(
            statusCode = response.status.value,
            decodeAccessToken = {
                response.call.body<RefreshTokenResponse>().accessToken
            },
        )
    }

    override suspend fun loadBearerTokens(): Tokens? {
        // Without a refresh token the result is null, and no access token lookup or refresh is
        // attempted.
        val refreshToken = refreshTokenUseCase.getRefreshToken() ?: return null
        val accessToken = accessTokenUseCase.getAccessToken()
        if (accessToken != null) {
            logger.d { "Access token loaded" }
            return Tokens(accessToken, refreshToken)
        } else {
            errorReporter.breadcrumb("Access token missing or expired, refreshing")
            // Any exception from the refresh, such as InvalidRefreshTokenException or
            // RefreshTokenRequestException, propagates to the caller.
            return reAuthenticate()
        }
    }

    override suspend fun reAuthenticate(): Tokens? {
        return refreshSingleFlight.run {
            reAuthenticateInternal()
        }
    }

    private suspend fun reAuthenticateInternal(): Tokens {
        errorReporter.breadcrumb("Refreshing access token")

        val request = refreshTokenUseCase.buildRefreshTokenRequest()
        val response = requestRefreshToken(request)

        when (response.statusCode) {
            in 200..299 -> {
                // A 2xx response whose body fails to parse becomes a non-retryable
                // RefreshTokenRequestException, which keeps the status and the original cause.
                val accessToken = runCatching {
                    response.decodeAccessToken()
                }.getOrElse { throwable ->
                    val failure = RefreshTokenRequestException(
                        statusCode = response.statusCode,
                        retryable = false,
                        message = "Failed to parse refresh token response",
                        cause = throwable,
                    )
                    errorReporter.breadcrumb(
                        "Refresh token response parsing failed",
                        mapOf(
                            "statusCode" to response.statusCode,
                            "retryable" to failure.retryable,
                            "endpoint" to "/oauth/token",
                        )
                    )
                    throw failure
                }

                errorReporter.breadcrumb(
                    "Persisting refreshed access token",
                    mapOf(
                        "source" to "auth_refresh",
                        "operation" to "store",
                        "key" to "accessToken"
                    )
                )
                // The new token is stored before it is returned, so later loadBearerTokens calls
                // can read it through accessTokenUseCase.
                accessTokenUseCase.setAccessToken(accessToken)
                // The refresh token from the request is returned as it was, since the response
                // only yields an access token.
                return Tokens(accessToken, request.refreshToken)
            }

            401 -> {
                errorReporter.breadcrumb("Refresh token expired")
                // A 401 means the refresh token itself was rejected, so it is invalidated before
                // throwing, not reported as a retryable failure.
                refreshTokenUseCase.invalidateRefreshToken()
                throw InvalidRefreshTokenException()
            }

            else -> {
                // Covers every status outside 200–299 except 401, such as 3xx, 403 or 5xx.
                val failure = createRefreshTokenStatusException(response.statusCode)
                errorReporter.breadcrumb(
                    "Refresh token request failed",
                    mapOf(
                        "statusCode" to response.statusCode,
                        "retryable" to failure.retryable,
                        "endpoint" to "/oauth/token",
                    )
                )
                throw failure
            }
        }
    }

    /**
     * Uses the same retryable rule as the client's retry plugin: for example, 429 and 503 give
     * true, while 400 and 403 give false.
     */
    private fun createRefreshTokenStatusException(statusCode: Int): RefreshTokenRequestException {
        return RefreshTokenRequestException(
            statusCode = statusCode,
            retryable = statusCode == 429 || statusCode >= 500,
            message = "Refresh token request failed with status $statusCode",
        )
    }
}
