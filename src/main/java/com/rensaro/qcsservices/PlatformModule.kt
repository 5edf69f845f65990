/*
 * Koin module that binds AppVersion to one shared AppVersionImpl instance.
 */
package com.rensaro.qcsservices

import org.koin.dsl.module

val platformModule = module {
    single<AppVersion> { AppVersionImpl() }
}
