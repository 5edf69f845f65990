/*
 * Defines a connectivity monitor: a sealed Status, either disconnected or connected with a metered
 * flag, published through a SharedFlow. The Connectivity factory applies the Options, takes the
 * Android provider's monitor Flow and shares it with replay 1, so a new collector gets the latest
 * status straight away. With autoStart the upstream starts eagerly and keeps running. Otherwise it
 * runs only while there are subscribers and stops after the last one leaves.
 */
package dev.garrafen.connectivity

import dev.garrafen.connectivity.internal.AndroidConnectivityProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

interface Connectivity {

    sealed interface Status {
        /**
         * Only Connected reports true; Disconnected and any other Status give false.
         */
        val isConnected: Boolean
            get() = this is Connected

        /**
         * Reported while there is no network.
         */
        data object Disconnected : Status

        /**
         * The Android provider's status() function decides metered.
         */
        data class Connected(val metered: Boolean) : Status
    }

    /**
     * A SharedFlow, so collectors receive only the Status values emitted after they subscribe,
     * plus any replay.
     */
    val statusUpdates: SharedFlow<Status>

    class Options {
        // Starts monitoring at creation instead of at the first collector.
        var autoStart: Boolean = false
    }
}

fun Connectivity(block: Connectivity.Options.() -> Unit = {}): Connectivity {
    // The options block runs once, before the provider is built, so changing autoStart later has
    // no effect.
    val options = Connectivity.Options().apply(block)
    val provider: ConnectivityProvider = AndroidConnectivityProvider()
    return object : Connectivity {
        override val statusUpdates: SharedFlow<Connectivity.Status> = provider.monitor().shareIn(
            CoroutineScope(Dispatchers.Default + SupervisorJob()),
            if (options.autoStart) SharingStarted.Eagerly else SharingStarted.WhileSubscribed(),
            replay = 1,
        )
    }
}
