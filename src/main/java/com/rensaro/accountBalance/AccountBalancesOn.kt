/*
 * Holds one date's balances and account ids as parallel sequences, which are paired by index into
 * an id-to-balance map.
 */
package com.rensaro.accountBalance

import kotlinx.datetime.LocalDate

data class AccountBalancesOn(
    val balanceOn: LocalDate,
    val balances: DoubleArray,
    val accountIds: List<String>,
)

/**
 * A duplicate id keeps its last balance.
 */
fun AccountBalancesOn.balancesMap(): Map<String, Double> =
    accountIds.mapIndexed { index, id -> id to balances[index] }.toMap()
