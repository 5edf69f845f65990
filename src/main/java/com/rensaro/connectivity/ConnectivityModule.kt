/*
 * Registers ConnectivityManagerImpl as the single ConnectivityManager.
 */
package com.rensaro.connectivity

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val connectivityModule =
    module {
        singleOf(::ConnectivityManagerImpl).bind<ConnectivityManager>()
    }
