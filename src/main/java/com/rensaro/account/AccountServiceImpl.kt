package com.rensaro.account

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

/**
 * Implementation of [AccountService] using Ktor [HttpClient].
 */
class AccountServiceImpl(
    private val qcsClient: QcsClient
) : AccountService {

    override suspend fun fetchAccounts(
        lastSyncDate: String?
    ): Flow<ResourceResponse<RemoteAccount>> {
        // Controls the maximum number of items the request can return in one page.
        val maxItemsPerPage = 5000
        // Sorting criteria for the query results.
        val sortingCriteria: List<Pair<String, Direction>>? = null

        // Cold flow: nothing is sent until collected, and each collection restarts from
        // "/accounts".
        return flow {
            // Start fetching from the initial endpoint
            var currentUrl: String? = "/accounts"

            while (currentUrl != null) {
                val builder = HttpRequestBuilder()
                builder.url(currentUrl)
                // These parameters are added to every page's URL, nextLinks included.
                builder.url {
                    // Apply lastSyncDate if present
                    if (lastSyncDate != null) {
                        parameters.append("modifiedAfter", lastSyncDate)
                    }
                    parameters.append("limit", maxItemsPerPage.toString())
                    if (sortingCriteria != null) {
                        val sortString = "[" + sortingCriteria.joinToString(",") { "${it.first},${it.second}" } + "]"
                        parameters.append("sort", sortString)
                    }
                }
                builder.method = HttpMethod.Get
                // A failed request or unreadable body throws to the collector, ending the flow
                // after the pages already emitted.
                val response = HttpStatement(builder, qcsClient.client).execute()
                val responseBody = response.body<ResourceResponse<RemoteAccount>>()
                // The next page is requested only once the collector takes this one.
                emit(responseBody) // Emit the data for the current page
                // Null marks the last page.
                currentUrl = responseBody.metaData.nextLink // Update to the next link for iteration
            }
        }
    }
}
