/*
 * Starts the app services at process start through androidx.startup: the delegate comes from Koin,
 * so Koin's initializer is declared a dependency and runs first.
 */
package com.rensaro.appServices

import android.content.Context
import androidx.startup.Initializer
import dev.garrafen.connectivity.internal.ContextProvider
import org.koin.androidx.startup.KoinInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StartupInitializer : Initializer<Unit>, KoinComponent {
    /**
     * Resolved lazily on first access, which happens inside create, after the declared
     * dependencies have run.
     */
    private val delegate: AppServicesDelegate by inject()

    override fun create(context: Context) {
        delegate.startServices()
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        KoinInitializer::class.java,
        // The services' connectivity checks read the connectivity library's context, set by its initializer.
        ContextProvider::class.java,
    )
}
