/*
 * Koin module that registers TimeProviderImpl as the one TimeProvider.
 */
package com.rensaro.time

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val timeModule =
    module {
        singleOf(::TimeProviderImpl).bind<TimeProvider>()
    }
