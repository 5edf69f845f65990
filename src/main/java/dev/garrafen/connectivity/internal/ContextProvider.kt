/*
 * Stores the application context in a companion lateinit var when androidx.startup runs this
 * initializer. The Android connectivity provider uses it as its default context.
 */
package dev.garrafen.connectivity.internal

import android.content.Context
import androidx.startup.Initializer

/**
 * Keeps the application context for the Android provider; run by androidx.startup.
 */
internal class ContextProvider : Initializer<ContextProvider> {
    override fun create(context: Context): ContextProvider {
        appContext = context.applicationContext
        return this
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    companion object {
        // Reading it before create has run throws UninitializedPropertyAccessException.
        lateinit var appContext: Context
    }
}
