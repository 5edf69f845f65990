package com.rensaro.qcsservices;

import kotlin.coroutines.Continuation;

public interface TransactionService {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    public Object fetchTransactions(String cacheToken, Continuation continuation);
}
