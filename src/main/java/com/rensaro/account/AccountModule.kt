/*
 * Registers the account bindings with Koin: the watcher, service and repository as shared
 * singletons, and the use cases as factories.
 */
package com.rensaro.account

import com.rensaro.appServices.AppService
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val accountModule =
    module {
        singleOf(::AccountBumpWatcher).bind<AppService>()
        singleOf(::AccountServiceImpl).bind<AccountService>()
        singleOf(::AccountRepositoryImpl).bind<AccountRepository>()
        factoryOf(::InvestmentAccountCountUseCaseImpl).bind<InvestmentAccountCountUseCase>()
        factoryOf(::NonGoalAccountIdsUseCaseImpl).bind<NonGoalAccountIdsUseCase>()
        factoryOf(::AccountBucketUseCaseImpl).bind<AccountBucketUseCase>()
        // Each resolution builds a new instance, so every injection of AccountMapUseCase gets its
        // own combined flow.
        factoryOf(::AccountMapUseCaseImpl).bind<AccountMapUseCase>()
    }
