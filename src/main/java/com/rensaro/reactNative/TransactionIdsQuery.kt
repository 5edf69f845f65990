package com.rensaro.reactNative

/**
 * Equality, hashCode and copy cover every constructor property, including the private v, so
 * queries differing only in v compare unequal. List elements are untyped, so readers must cast
 * them.
 */
data class TransactionIdsQuery(
    private val v: Int,
    val accountIds: List<*>?,
    val businesses: List<*>?,
    val categoryCoaIds: List<*>?,
    val tagIds: List<*>?,
    val customerIds: List<*>?,
    val customersHasNone: Boolean,
    val projectIds: List<*>?,
    val projectsHasNone: Boolean,
    val clientOnlyCustomerIds: List<*>?,
    val selectedProjectIds: List<*>?,
    val incomeExpense: String?,
    val today: String?,
    val searchText: String?,
    val limit: Int,
    val sort: String?,
    val payeeNamesLower: List<*>?,
    val dateStart: String?,
    val dateEnd: String?,
    val flags: List<*>?,
    val isReviewed: Boolean?,
    val isExcludedFromReports: Boolean?,
    val isExcludedFromF2S: Boolean?,
    val isBillOrSubscription: Boolean?,
    val exposeInvestmentTransactions: String?,
    val hideConnectedLoanTransactions: Boolean?,
)
