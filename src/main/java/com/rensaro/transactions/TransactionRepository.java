package com.rensaro.transactions;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface TransactionRepository {
    /**
     * Unlike the DAO there are no boolean filter flags and the order differs, so map arguments by
     * name, not position.
     */
    Flow getTransactionIds(List accountIds, List categoryIds, List tagIds, List payeeIds, List statusIds, List typeIds, boolean includeSplits, List labelIds, boolean includeHidden, List memberIds, List excludedIds, String startDate, String endDate, String minAmount, String maxAmount, String memo, Boolean reconciled, List currencyIds, Boolean isCleared, Boolean isPending, Boolean isVoid, Boolean isDraft, String sortColumn, int sortOrder, String searchText);

    Object fetchTransactions(Continuation continuation);

    Object clearAll(Continuation continuation);
}
