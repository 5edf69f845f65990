/*
 * Koin module that provides one shared SignOutCleanerImpl as the SignOutCleaner.
 */
package com.rensaro.signOutCleaner

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val signOutCleanerModule =
    module {
        singleOf(::SignOutCleanerImpl).bind<SignOutCleaner>()
    }
