/*
 * Fetches QcsTransaction records as a flow of page responses by handing the transactions endpoint
 * to an injected QcsClient's paging helper.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsTransaction
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TransactionServiceImpl : TransactionService, KoinComponent {

    /**
     * Koin resolves this lazily on first use, so a QcsClient binding must be registered by then.
     */
    private val qcsClient : QcsClient by inject()

    override suspend fun fetchTransactions(
        since : String?
    ) : Flow<ResourceResponse<QcsTransaction>> {

        // Passes a limit of 5000 and no sort; since is passed on as given, null included.
        return qcsClient.getAllPages<QcsTransaction>(
            initialLink = "/transactions",
            since = since,
            limit = 5000,
            sort = null
        )
    }
}
