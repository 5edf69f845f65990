package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsTransaction
import kotlinx.coroutines.flow.Flow

interface TransactionService {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    suspend fun fetchTransactions(since: String?): Flow<ResourceResponse<QcsTransaction>>
}
