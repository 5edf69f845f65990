/*
 * Binds the Android FileResolver, whose Context Koin must supply, as a singleton.
 */
package com.rensaro.dataStoreCreator

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val platformModule: Module = module {
    singleOf(::FileResolverImpl) bind FileResolver::class
}
