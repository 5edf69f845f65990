package com.rensaro.biometrics

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

actual val platformModule: Module =
    module {
        // One shared BiometricsStorageImpl instance, handed out wherever BiometricsStorage is
        // requested.
        singleOf(::BiometricsStorageImpl) bind BiometricsStorage::class
    }
