/*
 * Koin module that makes one SecureAndroidStorage and serves it wherever SecurePlatformStorage is
 * requested.
 */
package com.rensaro.secureStorage

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val platformModule: Module = module {
    singleOf(::SecureAndroidStorage) bind SecurePlatformStorage::class
}
