/*
 * Unlike the other services, transactions come back as a flow of response pages.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsTransaction
import kotlinx.coroutines.flow.Flow

interface TransactionService {
    suspend fun fetchTransactions(since: String?): Flow<ResourceResponse<QcsTransaction>>
}
