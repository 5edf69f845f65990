/*
 * Turns Android ConnectivityManager callbacks into a cold Flow of Connectivity.Status, with a new
 * callback for each collection. Each collection first sends the status of the active network, then
 * registers a callback. That callback sends Connected on a capability change and Disconnected on
 * loss, and it is unregistered when the collector goes away. The context and the SDK level are
 * constructor parameters, with ContextProvider and VersionCodeProvider.Default as their defaults.
 */
package dev.garrafen.connectivity.internal

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import dev.garrafen.connectivity.Connectivity
import dev.garrafen.connectivity.ConnectivityProvider
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class AndroidConnectivityProvider(
    private val context: Context = ContextProvider.appContext,
    private val versionCodeProvider: VersionCodeProvider = VersionCodeProvider.Default,
) : ConnectivityProvider {
    /**
     * Values from the callback go through trySend into the callbackFlow buffer; trySend fails
     * instead of suspending when the buffer is full.
     */
    override fun monitor(): Flow<Connectivity.Status> = callbackFlow {
        val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // Any capability change is reported as Connected; status() works out metered from
                // the new capabilities.
                trySend(status(connManager, networkCapabilities))
            }

            override fun onLost(network: Network) {
                trySend(Connectivity.Status.Disconnected)
            }
        }
        // The current state first, as callbacks come only on a change.
        val network = connManager.activeNetwork
        // getNetworkCapabilities can return null, and status() then treats the network as metered.
        send(if (network == null) Connectivity.Status.Disconnected else status(connManager, connManager.getNetworkCapabilities(network)))
        // registerDefaultNetworkCallback needs API 24 (N). Below that, the callback is registered
        // with a default NetworkRequest.
        if (versionCodeProvider.code >= Build.VERSION_CODES.N) {
            connManager.registerDefaultNetworkCallback(callback)
        } else {
            connManager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
        }
        // awaitClose holds the flow open until the collector is cancelled, then unregisters the
        // callback.
        awaitClose { connManager.unregisterNetworkCallback(callback) }
    }
}

/**
 * Always returns Connected; a null netCaps counts as neither Wi-Fi nor cellular and so is
 * reported as metered.
 */
internal fun status(connManager: ConnectivityManager, netCaps: NetworkCapabilities?): Connectivity.Status.Connected {
    // For example, Wi-Fi only with isActiveNetworkMetered false gives Connected(false), while
    // Wi-Fi plus cellular gives Connected(true). isActiveNetworkMetered is read from the active
    // network, not from the network whose capabilities were passed in.
    val wifi = netCaps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    val cellular = netCaps?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    // Metered unless on Wi-Fi without cellular and the active network isn't reported as metered.
    return Connectivity.Status.Connected(!wifi || cellular || connManager.isActiveNetworkMetered)
}
