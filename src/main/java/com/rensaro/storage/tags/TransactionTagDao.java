package com.rensaro.storage.tags;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * All three operations are suspend calls taking a trailing Continuation.
 */
public interface TransactionTagDao {
    Object clearAll(Continuation continuation);

    Object upsertTransactionTags(List transactionTags, Continuation continuation);

    Object deleteForTransactions(String ownerId, List transactionIds, Continuation continuation);
}
