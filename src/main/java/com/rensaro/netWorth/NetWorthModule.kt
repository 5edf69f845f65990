/*
 * Registers the net-worth use cases with Koin so callers resolve them by interface; each factoryOf
 * builds a fresh implementation on every request and fills its constructor parameters from other
 * definitions in the graph.
 */
package com.rensaro.netWorth

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

public val netWorthModule: Module = module {
    // The bind call makes the implementation resolvable through its interface type.
    factoryOf(::CurrentNetWorthUseCaseImpl) bind CurrentNetWorthUseCase::class
    factoryOf(::NetWorthOverTimeUseCaseImpl) bind NetWorthOverTimeUseCase::class
    factoryOf(::NetWorthOnDateUseCaseImpl) bind NetWorthOnDateUseCase::class
    factoryOf(::NetWorthChangeUseCaseImpl) bind NetWorthChangeUseCase::class
    factoryOf(::BreakdownOverTimeUseCaseImpl) bind BreakdownOverTimeUseCase::class
    factoryOf(::DateRangeStartUseCaseImpl) bind DateRangeStartUseCase::class
    factoryOf(::BreakdownTableUseCaseImpl) bind BreakdownTableUseCase::class
    factoryOf(::InsightsUseCaseImpl) bind InsightsUseCase::class
}
