/*
 * Registers a Koin module that supplies one RefreshServiceImpl, built from twelve dependencies
 * resolved from the container, under the RefreshService type.
 */
package com.rensaro.refresh

import org.koin.dsl.bind
import org.koin.dsl.module

val refreshModule = module {
    // `single` creates the instance lazily once, so every RefreshService request gets that same
    // object.
    single {
        RefreshServiceImpl(
            accountRepository = get(),
            accountBalanceRepository = get(),
            lastSyncDao = get(),
            datasetRepository = get(),
            activeDatasetManager = get(),
            investmentRepository = get(),
            errorReporter = get(),
            dynamicConfig = get(),
            refreshTokenUseCase = get(),
            connectivityManager = get(),
            freeToSpendRepository = get(),
            preferencesV2Repository = get(),
        )
    } bind RefreshService::class
}
