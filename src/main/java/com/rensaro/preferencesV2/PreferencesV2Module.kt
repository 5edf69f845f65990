package com.rensaro.preferencesV2

import com.rensaro.appServices.AppService
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module for the preferences layer. Each implementation is a singleton bound to its
 * interface; [PreferencesV2BumpWatcher] is registered as an [AppService].
 */
val preferencesV2Module = module {
    // singleOf injects constructors, so each constructor parameter needs its own Koin definition.
    singleOf(::PreferenceV2ServiceImpl) bind PreferenceV2Service::class
    singleOf(::PreferencesV2CacheImpl) bind PreferencesV2Cache::class
    singleOf(::PreferencesV2RepositoryImpl) bind PreferencesV2Repository::class
    singleOf(::PreferenceV2ValuesImpl) bind PreferenceV2Values::class
    // Also resolvable by its own class; the AppService binding lets it be found with other app
    // services.
    singleOf(::PreferencesV2BumpWatcher) bind AppService::class
}
