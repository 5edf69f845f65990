/*
 * Registers DynamicConfigImpl, which takes one injected argument, as DynamicConfig.
 */
package com.rensaro.dynamicConfig

import org.koin.dsl.bind
import org.koin.dsl.module

val dynamicConfigModule = module {
    single { DynamicConfigImpl(get()) } bind DynamicConfig::class
}
