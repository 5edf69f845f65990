/*
 * Koin module for widgets that only pulls in the platform module's definitions.
 */
package com.rensaro.widgets

import org.koin.dsl.module

val widgetModule = module {
    includes(platformModule)
}
