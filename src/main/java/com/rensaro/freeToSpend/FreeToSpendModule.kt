package com.rensaro.freeToSpend

import com.rensaro.appServices.AppService
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module exposing the Free to Spend repository, service and widget use case.
 *
 * [FreeToSpendService] is built on [com.rensaro.qcsservices.QcsClient].
 *
 * [FreeToSpendBumpWatcher] is registered as an [AppService].
 */
val freeToSpendModule = module {
    // Each binding is one shared instance, also resolvable through the bound interface type.
    singleOf(::FreeToSpendRepositoryImpl) bind FreeToSpendRepository::class
    singleOf(::FreeToSpendServiceImpl) bind FreeToSpendService::class
    singleOf(::FreeToSpendWidgetUseCaseImpl) bind FreeToSpendWidgetUseCase::class
    // Bound as AppService so lookups of AppService instances include this watcher.
    singleOf(::FreeToSpendBumpWatcher) bind AppService::class
}
