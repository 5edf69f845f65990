/*
 * Koin module that includes the platform bindings and provides one SecureStorageManager instance
 * as SecureStorage.
 */
package com.rensaro.secureStorage

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val secureStorageModule = module {
    includes(platformModule)
    singleOf(::SecureStorageManager).bind<SecureStorage>()
}
