/*
 * Wraps a Ktor HttpClient and pages through list endpoints. getAllPages sends one GET per page and
 * adds the modifiedAfter, limit and sort query parameters. It decodes each body as a
 * ResourceResponse and emits it before following metaData.nextLink. toBearer turns stored Tokens
 * into the BearerTokens pair that Ktor's bearer auth provider takes.
 */
package com.rensaro.qcsservices

import com.rensaro.auth.Tokens
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.request.get
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface QcsClient {
    /**
     * Gives access to the underlying Ktor HttpClient used for issuing requests.
     */
    val client: HttpClient
}

// Cold flow of every page, following metaData.nextLink from initialLink until it is null.
internal inline fun <reified T> QcsClient.getAllPages(
    initialLink: String,
    since: String?,
    limit: Int,
    sort: List<Pair<String, Direction>>?,
): Flow<ResourceResponse<T>> = flow {
    var nextLink: String? = initialLink
    while (nextLink != null) {
        val response = client.get(nextLink) {
            url {
                since?.let { parameters.append("modifiedAfter", it) }
                parameters.append("limit", "$limit")
                // All sort pairs become one bracketed, comma-joined value, and PairFormatter
                // decides how each pair is written.
                sort?.let { parameters.append("sort", "[" + it.joinToString(",", transform = PairFormatter) + "]") }
            }
        }.body<ResourceResponse<T>>()
        emit(response)
        nextLink = response.metaData.nextLink
    }
}

/**
 * Access token first, refresh token second, matching BearerTokens' order.
 */
internal fun Tokens.toBearer(): BearerTokens =
    BearerTokens(accessToken, refreshToken)
