/*
 * Streams AppState changes as a Flow.
 */
package com.rensaro.appServices

import kotlinx.coroutines.flow.Flow

interface ProcessObserver {
    val stateFlow: Flow<AppState>
}
