/*
 * Registers the transactions singletons with Koin, each one resolvable through the interface it is
 * bound to.
 */
package com.rensaro.transactions

import com.rensaro.appServices.AppService
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val transactionsModule =
    module {
        singleOf(::TransactionRepositoryImpl).bind<TransactionRepository>()
        singleOf(::TransactionsSyncManager).bind<TransactionsReadModelSyncer>()
        // Both services bind to AppService, so Koin can return them together when asked for all
        // AppService instances.
        singleOf(::TransactionBumpWatcher).bind<AppService>()
        singleOf(::TransactionsReadModelWarmupService).bind<AppService>()
    }
