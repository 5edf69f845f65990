// Stand-in for io.insert-koin:koin-androidx-startup, which no registry here serves: the part the app calls.
package org.koin.androidx.startup

import android.content.Context
import androidx.startup.Initializer
import org.koin.core.Koin
import org.koin.core.context.startKoin

/** Starts Koin with the configuration of the application, which must be a [KoinStartup]. */
class KoinInitializer : Initializer<Koin> {
    override fun create(context: Context): Koin {
        val application = context.applicationContext as? KoinStartup
            ?: error("${context.applicationContext.javaClass.name} does not implement KoinStartup")
        return startKoin(application.onKoinStartup()).koin
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
