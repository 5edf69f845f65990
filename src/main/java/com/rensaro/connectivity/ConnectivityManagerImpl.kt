/*
 * Turns connectivity status updates into a Boolean flow of whether the device is connected.
 */
package com.rensaro.connectivity

import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ConnectivityManagerImpl(
    private val errorReporter: ErrorReporter
) : ConnectivityManager {

    /**
     * The lazy delegate builds this flow once per manager, so the getter's Connectivity is built
     * only on first access.
     */
    override val isConnected: Flow<Boolean> by lazy {
        // A run of updates with the same connection state, such as true, true, false, emits only
        // true and then false.
        connectivity.statusUpdates
            .map { it.isConnected }
            .distinctUntilChanged()
            // Unexpected failures are reported and end the flow instead of propagating
            .catch { e ->
                if (e.isExpectedCancellation()) throw e
                errorReporter.report(e)
            }
    }
}
