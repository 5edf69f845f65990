/*
 * Pulls preferences from the server one page at a time and emits each response into a cold flow,
 * so no request is made until the flow is collected. Each request starts from the current link and
 * adds the modifiedAfter filter and a page limit. The loop takes the next page's link from each
 * response's metadata and stops when that link is absent.
 */
package com.rensaro.preferencesV2

import com.rensaro.qcsservices.Direction
import com.rensaro.qcsservices.QcsClient
import com.rensaro.qcsservices.ResourceResponse
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PreferenceV2ServiceImpl(
    private val qcsClient: QcsClient,
) : PreferenceV2Service {
    override suspend fun fetchPreferencesV2(since: String?): Flow<ResourceResponse<RemotePreferenceV2>> {
        val limit = 5000
        // With sort null the sort parameter block is skipped, so requests carry only modifiedAfter
        // and limit.
        val sort: List<Pair<String, Direction>>? = null
        return flow {
            // Follow the paging links until the server reports no further page
            var nextLink: String? = "/v2/preferences"
            while (nextLink != null) {
                val builder = HttpRequestBuilder()
                builder.url(nextLink)
                // These parameters are added after the link is set, so every page, including those
                // reached through next links, carries the filter and limit.
                builder.url {
                    since?.let { parameters.append("modifiedAfter", it) }
                    parameters.append("limit", limit.toString())
                    sort?.let { sortFields ->
                        parameters.append(
                            "sort",
                            "[" + sortFields.joinToString(",") { (field, direction) -> "$field,$direction" } + "]",
                        )
                    }
                }
                builder.method = HttpMethod.Get
                val response: ResourceResponse<RemotePreferenceV2> =
                    HttpStatement(builder, qcsClient.client).execute().body()
                emit(response)
                // A null link ends the loop once the last page has been emitted.
                nextLink = response.metaData.nextLink
            }
        }
    }
}
