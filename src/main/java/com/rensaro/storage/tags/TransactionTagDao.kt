package com.rensaro.storage.tags

/**
 * All three operations are suspend calls taking a trailing Continuation.
 */
interface TransactionTagDao {
    suspend fun clearAll()

    suspend fun upsertTransactionTags(transactionTags: List<TransactionTagCrossRef>)

    suspend fun deleteForTransactions(datasetId: String, transactionIds: List<String>)
}
