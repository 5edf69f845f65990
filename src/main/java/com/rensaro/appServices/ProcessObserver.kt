package com.rensaro.appServices

import kotlinx.coroutines.flow.Flow

interface ProcessObserver {
    /**
     * Raw Flow type; collectors must cast each emitted value themselves.
     */
    val stateFlow: Flow<AppState>
}
