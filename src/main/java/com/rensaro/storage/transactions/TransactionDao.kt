/*
 * Declares the storage queries for transactions: a Flow of payee strings, two filtered queries
 * that return matching ids or register rows as Flows, and suspend calls that clear, delete and
 * upsert rows. Most filters come as a list of values plus a has...Filter boolean, and some add a
 * ...HasNone boolean, so the caller passes both the values and whether each filter applies. A
 * caller collects the Flow queries and calls the mutating methods from a coroutine.
 */
package com.rensaro.storage.transactions

import kotlinx.coroutines.flow.Flow

interface TransactionDao {
    /**
     * The result is a Flow, so a caller collects it instead of reading one list.
     */
    fun getUniquePayees(): Flow<List<String>>

    /**
     * Arguments are positional, and many neighbours share a type (List, boolean, String), so a
     * swapped pair still compiles; keep the exact order.
     */
    fun getTransactionIds(
        accountIds: List<String>,
        hasAccountFilter: Boolean,
        searchText: String?,
        limit: Int,
        state: String?,
        payeeNamesLower: List<String>,
        hasPayeeFilter: Boolean,
        coaIds: List<String>,
        hasCategoryFilter: Boolean,
        balanceAdjustmentIds: List<String>,
        hasBalanceAdjustmentsFilter: Boolean,
        hasUncategorizedFilter: Boolean,
        tagIds: List<String>,
        hasTagsFilter: Boolean,
        customerIds: List<String>,
        hasCustomersFilter: Boolean,
        customersHasNone: Boolean,
        projectIds: List<String>,
        hasProjectsFilter: Boolean,
        projectsHasNone: Boolean,
        clientOnlyCustomerIds: List<String>,
        selectedProjectIds: List<String>,
        customersProjectsSelected: Boolean,
        businessIds: List<String>,
        hasBusinessesFilter: Boolean,
        businessesHasNone: Boolean,
        minDateInclusive: String?,
        maxDateInclusive: String?,
        incomeExpense: String?,
        excludeTransactionsAfterDate: String?,
        investmentTxnTypesFilter: String?,
        hasConnectedLoanTxns: Boolean?,
        userFlags: List<String>,
        hasFlagsFilter: Boolean,
        flagsHasNone: Boolean,
        reviewed: Boolean?,
        excludedFromReports: Boolean?,
        excludedFromF2S: Boolean?,
        billOrSubscription: Boolean?,
    ): Flow<List<String>>

    /**
     * Takes the same filters as getTransactionIds in the same order, minus searchText; add a new
     * filter to both.
     */
    fun getTransactionRowsForRegister(
        accountIds: List<String>,
        hasAccountFilter: Boolean,
        limit: Int,
        state: String?,
        payeeNamesLower: List<String>,
        hasPayeeFilter: Boolean,
        coaIds: List<String>,
        hasCategoryFilter: Boolean,
        balanceAdjustmentIds: List<String>,
        hasBalanceAdjustmentsFilter: Boolean,
        hasUncategorizedFilter: Boolean,
        tagIds: List<String>,
        hasTagsFilter: Boolean,
        customerIds: List<String>,
        hasCustomersFilter: Boolean,
        customersHasNone: Boolean,
        projectIds: List<String>,
        hasProjectsFilter: Boolean,
        projectsHasNone: Boolean,
        clientOnlyCustomerIds: List<String>,
        selectedProjectIds: List<String>,
        customersProjectsSelected: Boolean,
        businessIds: List<String>,
        hasBusinessesFilter: Boolean,
        businessesHasNone: Boolean,
        minDateInclusive: String?,
        maxDateInclusive: String?,
        incomeExpense: String?,
        excludeTransactionsAfterDate: String?,
        investmentTxnTypesFilter: String?,
        hasConnectedLoanTxns: Boolean?,
        userFlags: List<String>,
        hasFlagsFilter: Boolean,
        flagsHasNone: Boolean,
        reviewed: Boolean?,
        excludedFromReports: Boolean?,
        excludedFromF2S: Boolean?,
        billOrSubscription: Boolean?,
    ): Flow<List<RegisterTransactionRow>>

    /**
     * It takes no dataset id, unlike deleteByIds, so nothing here limits it to one dataset.
     */
    suspend fun clearAll()

    /**
     * Both a dataset id and the transaction ids are required, so removing rows from several
     * datasets takes one call per dataset.
     */
    suspend fun deleteByIds(datasetId: String, ids: List<String>)

    /**
     * The entities come as one list, so a batch is written in a single suspend call.
     */
    suspend fun upsert(transactions: List<TransactionEntity>)
}
