/*
 * Runs during AndroidX Startup and launches a main-dispatcher coroutine that asks the injected
 * BackgroundSyncManager to schedule background sync, without waiting for it to finish.
 */
package com.rensaro.backgroundSync

import android.content.Context
import androidx.startup.Initializer
import androidx.work.WorkManagerInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.startup.KoinInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackgroundSyncInitializer : Initializer<Unit>, KoinComponent {

    private val backgroundSyncManager: BackgroundSyncManager by inject()

    override fun create(context: Context) {
        CoroutineScope(Dispatchers.Main).launch {
            backgroundSyncManager.startBackgroundSync()
        }
    }

    /**
     * Koin and WorkManager must initialize first, or the injection and job scheduling would fail.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(
            KoinInitializer::class.java,
            WorkManagerInitializer::class.java
        )
    }
}
