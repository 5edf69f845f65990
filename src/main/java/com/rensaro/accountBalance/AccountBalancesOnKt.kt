@file:JvmName("AccountBalancesOnKt")

package com.rensaro.accountBalance

/**
 * A duplicate id keeps its last balance; fewer balances than ids throws.
 */
fun AccountBalancesOn.balancesMap(): Map<String, Double> =
    accountIds.mapIndexed { index, id -> id to balances[index] }.toMap()
