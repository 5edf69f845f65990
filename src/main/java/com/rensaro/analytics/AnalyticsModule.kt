/*
 * Koin module that binds Tracker to one shared TrackerImpl.
 */
package com.rensaro.analytics

import org.koin.dsl.module

val analyticsModule = module {
    single<Tracker> {
        TrackerImpl()
    }
}
