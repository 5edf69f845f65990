/*
 * Hides the platform source of Status updates behind a single monitor call.
 */
package dev.garrafen.connectivity

import kotlinx.coroutines.flow.Flow

/**
 * Source of connectivity changes, exposed as a Flow by monitor.
 */
interface ConnectivityProvider {
    fun monitor(): Flow<Connectivity.Status>
}
