/*
 * Contract to add tag links, remove the links of listed transactions within one dataset, and clear
 * all links.
 */
package com.rensaro.storage.tags

/**
 * Tag links are kept per dataset; deleteForTransactions removes every link of the given ids.
 */
interface TransactionTagDao {
    suspend fun clearAll()

    suspend fun upsertTransactionTags(transactionTags: List<TransactionTagCrossRef>)

    suspend fun deleteForTransactions(datasetId: String, transactionIds: List<String>)
}
