/*
 * Wires DataStoreCreatorImpl as a singleton and pulls in the platform FileResolver it depends on.
 */
package com.rensaro.dataStoreCreator

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

val dataStoreCreatorModule: Module = module {
    includes(platformModule)

    singleOf(::DataStoreCreatorImpl) bind DataStoreCreator::class
}
