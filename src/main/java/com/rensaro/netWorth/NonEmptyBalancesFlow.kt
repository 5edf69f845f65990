/*
 * Flow wrapper that filters out empty balance lists by collecting its upstream through a
 * NonEmptyBalancesCollector.
 */
package com.rensaro.netWorth

import com.rensaro.accountBalance.AccountBalancesOn

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonEmptyBalancesFlow(private val upstream: Flow<List<AccountBalancesOn>>) : Flow<List<AccountBalancesOn>> {
    override suspend fun collect(collector: FlowCollector<List<AccountBalancesOn>>) {
        // Nothing runs until collect is called, and each collection starts a fresh upstream
        // collection with a new wrapping collector.
        this.upstream.collect(NonEmptyBalancesCollector(collector))
    }
}

// Passes on only the non-empty balance lists.
fun Flow<List<AccountBalancesOn>>.nonEmpty(): Flow<List<AccountBalancesOn>> {
    return NonEmptyBalancesFlow(this)
}
