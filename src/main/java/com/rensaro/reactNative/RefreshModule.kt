package com.rensaro.reactNative

import com.rensaro.refresh.RefreshService
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RefreshModule : KoinComponent {
    /**
     * Lazy initializer. Each invoke looks up RefreshService in Koin's root scope, passing the stored
     * qualifier and parameters, which may be null.
     */
    // The service is resolved lazily on the first call to refresh or getIsRefreshing.
    // Koin throws here if it has no RefreshService definition for this qualifier.
    private val refreshService: RefreshService by inject()

    suspend fun refresh() {
        // This bridge never asks for a background refresh, because background is always false.
        refreshService.refresh(false)
    }

    val isRefreshing: StateFlow<Boolean>
        get() = refreshService.isRefreshing
}
