/*
 * Holds one account's balance of a given type on a date.
 */
package com.rensaro.accountBalance

import kotlinx.datetime.LocalDate

data class AccountBalance(
    val balanceType: BalanceType,
    val balanceAmount: Double,
    val balanceOn: LocalDate,
    val accountId: String,
)
