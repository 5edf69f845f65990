/*
 * Collector wrapper used by NonEmptyBalancesFlow: it forwards each non-empty balance list to the
 * downstream collector and silently drops empty ones.
 */
package com.rensaro.netWorth

import com.rensaro.accountBalance.AccountBalancesOn

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyBalancesCollector(private val downstream: FlowCollector<List<AccountBalancesOn>>) : FlowCollector<List<AccountBalancesOn>> {
    override suspend fun emit(value: List<AccountBalancesOn>) {
        if (!value.isEmpty()) {
            downstream.emit(value)
        }
    }
}
