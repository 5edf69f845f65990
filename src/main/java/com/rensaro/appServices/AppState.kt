/*
 * Foreground or background state, as emitted by ProcessObserver.stateFlow.
 */
package com.rensaro.appServices

/**
 * Two singleton states; neither overrides equals, so they compare by identity.
 */
sealed interface AppState {
    object Background : AppState

    object Foreground : AppState
}
