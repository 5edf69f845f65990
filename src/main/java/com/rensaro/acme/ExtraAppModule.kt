/*
 * Koin singles for the flag config, the analytics tracker, the error reporter and the main
 * activity provider.
 */
package com.rensaro.acme

import com.rensaro.acme.util.BugsnagPlatformErrorReporter
import com.rensaro.acme.util.MixpanelTrackerImpl
import com.rensaro.analytics.MixpanelTracker
import com.rensaro.errors.PlatformErrorReporter
import com.rensaro.launchDarkly.QLDConfig
import com.rensaro.utils.MainActivityProvider
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Bindings that need the app's own classes and resources.
 */
val extraAppModule = module {
    // androidContext() throws unless Koin was started with an Android context, and this string
    // lookup needs one.
    single { QLDConfig(androidContext().getString(R.string.LD_TOKEN)) }
    single<MixpanelTracker> { MixpanelTrackerImpl() }
    single<PlatformErrorReporter> { BugsnagPlatformErrorReporter() }
    single { MainActivityProvider() }
}
