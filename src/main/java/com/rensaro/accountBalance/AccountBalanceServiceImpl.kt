/*
 * Streams account balances from the remote service as a cold flow of pages: collection starts at
 * the balances path, fetches a page with the same filter, limit and sort, emits it, then follows
 * that page's next link.
 */
package com.rensaro.accountBalance

import com.rensaro.qcsservices.Direction
import com.rensaro.qcsservices.QcsClient
import com.rensaro.qcsservices.ResourceResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AccountBalanceServiceImpl(private val qcsClient: QcsClient) : AccountBalanceService {
    override fun fetchAccountBalances(since: String?): Flow<ResourceResponse<RemoteAccountBalance>> {
        val limit = 5000
        val sort = listOf(
            RemoteAccountBalance::balanceOn.name to Direction.DESC,
        )
        // Requests start only when the flow is collected; a failed request or body decode ends the
        // flow with that exception.
        return flow {
            var nextLink: String? = "/accounts/balances"

            // Follow the paging links until the server reports no further page
            while (nextLink != null) {
                val response = qcsClient.client.get(nextLink) {
                    url {
                        since?.let { parameters.append("modifiedAfter", it) }
                        parameters.append("limit", "$limit")
                        sort?.let {
                            // Each pair is written as "field,direction", and the pairs are
                            // comma-joined inside brackets.
                            val sortStr = it.joinToString(",") { (f, d) -> "$f,$d" }
                            parameters.append("sort", "[$sortStr]")
                        }
                    }
                }.body<ResourceResponse<RemoteAccountBalance>>()

                emit(response)
                // A null link ends the loop once the last page has been emitted.
                nextLink = response.metaData.nextLink
            }
        }
    }
}
