/*
 * Koin bindings for biometric storage, for prompting and for the service that combines them.
 */
package com.rensaro.biometrics

import com.rensaro.appServices.AppService
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

val platformModule: Module =
    module {
        // One shared BiometricsStorageImpl instance, handed out wherever BiometricsStorage is
        // requested.
        singleOf(::BiometricsStorageImpl) bind BiometricsStorage::class
        single { BiometricsPrompterImpl() } bind BiometricsPrompter::class
        // One instance answers for both BiometricsService and AppService; its six arguments are
        // resolved by constructor parameter type.
        single {
            BiometricsServiceImpl(get(), get(), get(), get(), get(), get())
        } binds arrayOf(BiometricsService::class, AppService::class)
    }
