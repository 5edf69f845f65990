/*
 * Maps the app process lifecycle to AppState, so any collector can tell whether the app is in the
 * foreground.
 */
package com.rensaro.appServices

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ProcessObserverImpl: ProcessObserver {
    override val stateFlow: Flow<AppState> =
        ProcessLifecycleOwner.get().lifecycle.currentStateFlow
            .map {
                // STARTED and RESUMED count as Foreground; CREATED, INITIALIZED and DESTROYED
                // count as Background.
                if (it.isAtLeast(Lifecycle.State.STARTED)) {
                    AppState.Foreground
                } else {
                    AppState.Background
                }
            }
}
