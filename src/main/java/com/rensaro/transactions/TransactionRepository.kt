/*
 * Declares the transaction repository: one filtered id query returned as a Flow, and suspend calls
 * that fetch transactions and clear them. Its id query takes filters as plain lists, strings and
 * nullable booleans, with a customerFlag and a projectFlag. It also takes a sort argument, which
 * the DAO queries do not take.
 */
package com.rensaro.transactions

import kotlinx.coroutines.flow.Flow

interface TransactionRepository {
    /**
     * Unlike the DAO there are no boolean filter flags and the order differs, so map arguments by
     * name, not position.
     */
    fun getTransactionIds(accountIds: List<String>, payeeNamesLower: List<String>, businesses: List<String>, categoryCoaIds: List<String>, tagIds: List<String>, customerIds: List<String>, customerFlag: Boolean, projectIds: List<String>, projectFlag: Boolean, clientOnlyCustomerIds: List<String>, selectedProjectIds: List<String>, incomeExpense: String?, startDate: String?, endDate: String?, today: String?, exposeInvestmentTransactions: String?, hideConnectedLoanTransactions: Boolean?, flags: List<String>, isReviewed: Boolean?, isExcludedFromReports: Boolean?, isExcludedFromF2S: Boolean?, isBillOrSubscription: Boolean?, searchText: String?, limit: Int, sort: String?): Flow<List<String>>

    suspend fun fetchTransactions()

    suspend fun clearAll()
}
