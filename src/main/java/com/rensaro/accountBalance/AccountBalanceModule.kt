/*
 * Koin definitions for account-balance services, repository and use cases; singletons are built
 * lazily on first request because createdAtStart is false.
 */
package com.rensaro.accountBalance

import com.rensaro.appServices.AppService
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val accountBalanceModule = module(createdAtStart = false) {
    /*
    Services
     */
    singleOf(::AccountBalanceBumpWatcher) bind AppService::class
    singleOf(::AccountBalanceServiceImpl) bind AccountBalanceService::class

    /*
    Repositories
     */
    singleOf(::AccountBalanceRepositoryImpl) bind AccountBalanceRepository::class

    /*
    Use Cases
     */
    singleOf(::AllAccountBalancesUseCaseImpl) bind AllAccountBalancesUseCase::class
    // factoryOf builds a new instance on every injection, unlike the shared singletons above.
    factoryOf(::BalancesPerAccountForRangeUseCaseImpl) bind BalancesPerAccountForRangeUseCase::class
    factoryOf(::OldestBalanceUseCaseImpl) bind OldestBalanceUseCase::class
}
