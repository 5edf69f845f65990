package com.rensaro.reactNative

import kotlinx.serialization.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, including the private v, so
 * queries differing only in v compare unequal.
 */
@Serializable
data class TransactionIdsQuery(
    private val v: Int,
    val accountIds: List<String>?,
    val businesses: List<String>?,
    val categoryCoaIds: List<String>?,
    val tagIds: List<String>?,
    val customerIds: List<String>?,
    val customersHasNone: Boolean,
    val projectIds: List<String>?,
    val projectsHasNone: Boolean,
    val clientOnlyCustomerIds: List<String>?,
    val selectedProjectIds: List<String>?,
    val incomeExpense: String?,
    val today: String?,
    val searchText: String?,
    val limit: Int,
    val sort: String?,
    val payeeNamesLower: List<String>?,
    val dateStart: String?,
    val dateEnd: String?,
    val flags: List<String>?,
    val isReviewed: Boolean?,
    val isExcludedFromReports: Boolean?,
    val isExcludedFromF2S: Boolean?,
    val isBillOrSubscription: Boolean?,
    val exposeInvestmentTransactions: String?,
    val hideConnectedLoanTransactions: Boolean?,
)
