/*
 * Declares a syncer with a suspend fetchAll that takes a reason string, and a StateFlow that
 * reports whether a fetch is running.
 */
package com.rensaro.transactions

import kotlinx.coroutines.flow.StateFlow

interface TransactionsReadModelSyncer {
    suspend fun fetchAll(reason: String)

    /**
     * Being a StateFlow, new collectors receive the current fetching value at once.
     */
    val isFetching: StateFlow<Boolean>
}
