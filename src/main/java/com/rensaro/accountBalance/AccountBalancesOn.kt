package com.rensaro.accountBalance

import kotlinx.datetime.LocalDate

/**
 * balances[i] belongs to accountIds[i]; data-class equality compares the array by reference.
 */
data class AccountBalancesOn(
    val balanceOn: LocalDate,
    val balances: DoubleArray,
    val accountIds: List<String>,
)
