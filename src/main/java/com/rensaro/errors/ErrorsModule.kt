/*
 * Registers one shared ErrorReporterImpl under both interfaces, so startup and reporting reach the
 * same coordinator.
 */
package com.rensaro.errors

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val errorsModule =
    module {
        singleOf(::ErrorReporterImpl) {
            bind<ErrorReporter>()
            bind<ErrorReporterStartup>()
        }
    }
