package com.rensaro.transactions;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

public interface TransactionsReadModelSyncer {
    Object fetchAll(String ownerId, Continuation continuation);

    /**
     * Being a StateFlow, new collectors receive the current fetching value at once.
     */
    StateFlow isFetching();
}
