/*
 * Contract to start a refresh, either foreground or background, and to observe its running flag,
 * its UI state and the time of the last refresh.
 */
package com.rensaro.refresh

import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface RefreshService {
    /**
     * StateFlow always holds a value, so the current state can be read without collecting.
     */
    val isRefreshing: StateFlow<Boolean>

    val refreshUIState: Flow<RefreshUIState>

    val lastRefresh: Flow<Instant?>

    suspend fun refresh(background: Boolean)
}
