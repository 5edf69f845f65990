package com.rensaro.storage.transactions;

import java.util.List;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface TransactionDao {
    Flow getUniquePayees();

    /**
     * Arguments are positional, and many neighbours share a type (List, boolean, String), so a
     * swapped pair still compiles; keep the exact order.
     */
    Flow getTransactionIds(List accountIds, boolean filterAccounts, String searchText, int sortOrder, String sortColumn, List categoryIds, boolean filterCategories, List tagIds, boolean filterTags, List payeeIds, boolean filterPayees, boolean includeTransfers, List statusIds, boolean filterStatuses, List typeIds, boolean filterTypes, boolean includeSplits, List labelIds, boolean filterLabels, boolean includeHidden, List memberIds, List excludedIds, boolean filterExcluded, List reportIds, boolean filterReports, boolean includeFuture, String startDate, String endDate, String minAmount, String maxAmount, String memo, Boolean reconciled, List currencyIds, boolean filterCurrencies, boolean includeClosed, Boolean isCleared, Boolean isPending, Boolean isVoid, Boolean isDraft);

    /**
     * Takes the same filters as getTransactionIds in the same order, minus searchText; add a new
     * filter to both.
     */
    Flow getTransactionRowsForRegister(List accountIds, boolean filterAccounts, int sortOrder, String sortColumn, List categoryIds, boolean filterCategories, List tagIds, boolean filterTags, List payeeIds, boolean filterPayees, boolean includeTransfers, List statusIds, boolean filterStatuses, List typeIds, boolean filterTypes, boolean includeSplits, List labelIds, boolean filterLabels, boolean includeHidden, List memberIds, List excludedIds, boolean filterExcluded, List reportIds, boolean filterReports, boolean includeFuture, String startDate, String endDate, String minAmount, String maxAmount, String memo, Boolean reconciled, List currencyIds, boolean filterCurrencies, boolean includeClosed, Boolean isCleared, Boolean isPending, Boolean isVoid, Boolean isDraft);

    Object clearAll(Continuation continuation);

    Object deleteByIds(String ownerId, List ids, Continuation continuation);

    Object upsert(List transactions, Continuation continuation);
}
