package com.rensaro.storage.transactions;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Split items and split-item tags have separate clear, delete and upsert calls, each a suspend
 * function.
 */
public interface TransactionSplitItemDao {
    Object clearAllSplitItems(Continuation continuation);

    Object clearAllSplitItemTags(Continuation continuation);

    Object deleteSplitItemsForTransactions(String ownerId, List transactionIds, Continuation continuation);

    Object upsertSplitItems(List splitItems, Continuation continuation);

    Object upsertSplitItemTags(List splitItemTags, Continuation continuation);

    Object deleteSplitItemTagsForTransactions(String ownerId, List transactionIds, Continuation continuation);
}
