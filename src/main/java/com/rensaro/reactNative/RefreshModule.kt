/*
 * Exposes two RefreshService members: a refresh that always runs as foreground, and the live
 * refreshing state.
 */
package com.rensaro.reactNative

import com.rensaro.refresh.RefreshService
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RefreshModule : KoinComponent {
    // The service is resolved lazily on the first call to refresh or isRefreshing.
    // Koin throws here if it has no RefreshService definition for this qualifier.
    private val refreshService: RefreshService by inject()

    suspend fun refresh() {
        // This bridge never asks for a background refresh, because background is always false.
        refreshService.refresh(false)
    }

    /**
     * Because this is a getter, each read takes refreshService.isRefreshing again rather than
     * storing it once.
     */
    val isRefreshing: StateFlow<Boolean>
        get() = refreshService.isRefreshing
}
