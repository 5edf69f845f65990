/*
 * Pages through the free-to-spend endpoint with the shared HTTP client and exposes the results as
 * a cold flow, so nothing is requested until collection starts and each decoded page is emitted
 * before the next request is sent. Paging stops when a page's metadata carries no next link.
 */
package com.rensaro.freeToSpend

import com.rensaro.qcsservices.Direction
import com.rensaro.qcsservices.QcsClient
import com.rensaro.qcsservices.ResourceResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FreeToSpendServiceImpl(private val qcsClient: QcsClient): FreeToSpendService {

    override suspend fun fetchFreeToSpend(since: String?): Flow<ResourceResponse<RemoteFreeToSpend>> = flow {
        var link: String? = "/free-to-spend"
        val sort: List<Pair<String, Direction>>? = null
        // Follows the next-page links until the server reports no further page
        while (link != null) {
            val response = qcsClient.client.get(link) {
                url {
                    since?.let {
                        parameters.append("modifiedAfter", it)
                    }
                    parameters.append("limit", 5000.toString())
                    sort?.let {
                        parameters.append("sort", "[${it.joinToString(",") { desc -> "${desc.first},${desc.second}" }}]")
                    }
                }
            }
            // Emitting before reading nextLink means a collector that cancels after a page stops
            // any further requests.
            response.body<ResourceResponse<RemoteFreeToSpend>>().also {
                emit(it)
                link = it.metaData.nextLink
            }
        }
    }

}
