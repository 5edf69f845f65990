/*
 * Connectivity as a Flow<Boolean>; implementations inherit getIsConnected unless they override it.
 */
package com.rensaro.connectivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

interface ConnectivityManager {
    val isConnected: Flow<Boolean>

    /**
     * Suspends until isConnected emits, then returns that first value; an empty flow throws
     * NoSuchElementException.
     */
    suspend fun getIsConnected(): Boolean = isConnected.first()
}
