/*
 * Registers the flag client as singles. QLDClientImpl is built from the platform client, the flag
 * cache and the override container, each of which is defined here or in the included module.
 */
package com.rensaro.launchDarkly

import com.rensaro.appServices.AppService
import org.koin.dsl.bind
import org.koin.dsl.module

val launchDarklyModule = module {

    // Supplies the PlatformLDClient that QLDClientImpl gets below.
    includes(platformModule)

    single {
        QLDClientImpl(
            platformLDClient = get(),
            flagCache = get(),
            overrideContainer = get()
        )
    } bind QLDClient::class

    // Bound to AppService, so lookups of AppService receive this one shared instance.
    single {
        LaunchDarklyErrorReportingService(
            qldClient = get(),
            errorReporter = get(),
        )
    } bind AppService::class

    // Both stores take the dataStoreCreator. Because they are resolved lazily, they may be listed
    // after QLDClientImpl, which needs them.
    single { OverrideContainerImpl(dataStoreCreator = get()) } bind OverrideContainer::class

    single { FlagCacheImpl(dataStoreCreator = get()) } bind FlagCache::class
}
