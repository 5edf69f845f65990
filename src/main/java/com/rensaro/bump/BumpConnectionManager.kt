/*
 * bumpState is a StateFlow, so its current value can always be read; bumpEvents has no current
 * value.
 */
package com.rensaro.bump

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface BumpConnectionManager {
    /**
     * Events and connection state arrive on separate flows that are collected independently.
     */
    val bumpEvents: Flow<BumpMessage>

    val bumpState: StateFlow<BumpState>
}
