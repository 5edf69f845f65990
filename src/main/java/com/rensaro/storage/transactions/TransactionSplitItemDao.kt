/*
 * Declares the suspend storage calls for transaction split items and their tag links, shaped like
 * the transaction DAO's clear, delete and upsert calls.
 */
package com.rensaro.storage.transactions

/**
 * Split items and split-item tags have separate clear, delete and upsert calls, each a suspend
 * function.
 */
interface TransactionSplitItemDao {
    suspend fun clearAllSplitItems()

    suspend fun clearAllSplitItemTags()

    suspend fun deleteSplitItemsForTransactions(datasetId: String, transactionIds: List<String>)

    suspend fun upsertSplitItems(list: List<TransactionSplitItemEntity>)

    suspend fun upsertSplitItemTags(list: List<TransactionSplitItemTagCrossRef>)

    /**
     * Like the split-item delete, this is keyed by transaction ids, not split-item ids.
     */
    suspend fun deleteSplitItemTagsForTransactions(datasetId: String, transactionIds: List<String>)
}
