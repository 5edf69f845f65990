/*
 * Android binding for PlatformLDClient, pulled in by launchDarklyModule's includes.
 */
package com.rensaro.launchDarkly

import org.koin.dsl.bind
import org.koin.dsl.module

val platformModule = module {
    // Context and config must be registered by another loaded module.
    single { LDClientAndroid(application = get(), config = get()) } bind PlatformLDClient::class
}
