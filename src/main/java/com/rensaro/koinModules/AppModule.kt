/*
 * Gathers every feature module into appModule through includes, so loading appModule registers all
 * their definitions at once. A single is built only when it is first requested, so a module may
 * depend on one listed after it. extraAppModule is not among these includes. The biometrics
 * platformModule is imported under an alias because launchDarkly also declares a top-level
 * platformModule.
 */
package com.rensaro.koinModules

import com.rensaro.account.accountModule
import com.rensaro.accountBalance.accountBalanceModule
import com.rensaro.analytics.analyticsModule
import com.rensaro.appServices.appServicesModule
import com.rensaro.auth.authModule
import com.rensaro.backgroundSync.backgroundSyncModule
import com.rensaro.bump.bumpModule
import com.rensaro.connectivity.connectivityModule
import com.rensaro.dataStoreCreator.dataStoreCreatorModule
import com.rensaro.dataset.datasetModule
import com.rensaro.dynamicConfig.dynamicConfigModule
import com.rensaro.errors.errorsModule
import com.rensaro.freeToSpend.freeToSpendModule
import com.rensaro.investment.useCases.investmentUseCasesModule
import com.rensaro.launchDarkly.launchDarklyModule
import com.rensaro.netWorth.netWorthModule
import com.rensaro.preferencesV2.preferencesV2Module
import com.rensaro.qcsservices.qcsServicesModule
import com.rensaro.refresh.refreshModule
import com.rensaro.repositories.repositoriesModule
import com.rensaro.secureStorage.secureStorageModule
import com.rensaro.signOutCleaner.signOutCleanerModule
import com.rensaro.storage.storageModule
import com.rensaro.tags.tagsModule
import com.rensaro.time.timeModule
import com.rensaro.transactions.transactionsModule
import com.rensaro.widgetUpdaters.widgetUpdatersModule
import com.rensaro.widgets.widgetModule
import org.koin.dsl.module
import com.rensaro.biometrics.platformModule as biometricsPlatformModule

/**
 * Every module of the app's packages; MainApplication starts Koin with it.
 */
val appModule = module {
    // Two definitions bind AppService: BiometricsServiceImpl from biometricsPlatformModule and
    // LaunchDarklyErrorReportingService from launchDarklyModule, so getAll<AppService>() returns
    // both. launchDarklyModule already includes its own platformModule, so that module needs no
    // entry here.
    includes(
        errorsModule,
        analyticsModule,
        appServicesModule,
        launchDarklyModule,
        dynamicConfigModule,
        storageModule,
        dataStoreCreatorModule,
        secureStorageModule,
        qcsServicesModule,
        authModule,
        signOutCleanerModule,
        timeModule,
        connectivityModule,
        repositoriesModule,
        tagsModule,
        refreshModule,
        datasetModule,
        accountModule,
        accountBalanceModule,
        preferencesV2Module,
        freeToSpendModule,
        netWorthModule,
        transactionsModule,
        bumpModule,
        investmentUseCasesModule,
        widgetModule,
        widgetUpdatersModule,
        backgroundSyncModule,
        biometricsPlatformModule,
    )
}
