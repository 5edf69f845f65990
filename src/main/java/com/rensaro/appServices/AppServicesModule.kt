/*
 * Each Impl single is registered under its own class and is also bound to its interface.
 */
package com.rensaro.appServices

import org.koin.dsl.bind
import org.koin.dsl.module

val appServicesModule = module {
    single { ProcessObserverImpl() } bind ProcessObserver::class
    single { AppServicesDelegateImpl() } bind AppServicesDelegate::class
}
