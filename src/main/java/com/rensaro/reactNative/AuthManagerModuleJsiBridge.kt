package com.rensaro.reactNative

import com.rensaro.jsi.runtime.JsiPromiseEmitter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * JSI bridge wrapper for AuthManagerModule
 * Exposes the wrapped module's suspend calls to JSI as promise-style async calls
 */
class AuthManagerModuleJsiBridge(internal val module: AuthManagerModule) {
    constructor() : this(AuthManagerModule())

    /**
     * SupervisorJob keeps one failed call from cancelling the scope, so later calls can still
     * launch.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * A null dataset is passed through as null. A non-String value fails the cast, and the promise
     * is rejected with the ClassCastException's message.
     */
    fun setActiveDatasetAsync(dataset: Any?, emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // Call the actual implementation
                module.setActiveDataset(dataset as String?)

                // Emit success
                emitter.emit(Unit)
            } catch (e: Throwable) {
                val isCancellation = e is CancellationException
                // The promise is rejected even on cancellation, so the JS caller is not left
                // waiting. A null exception message falls back to a fixed text.
                emitter.reject(e.message ?: if (isCancellation) "Cancelled" else "Unknown error")
                // Always rethrow cancellations to properly cancel the coroutine
                if (isCancellation) throw e
            }
        }
    }

    /**
     * Same argument handling as setActiveDatasetAsync: null passes through, and a non-String value
     * rejects the promise.
     */
    fun setAccessTokenAsync(accessToken: Any?, emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // Call the actual implementation
                module.setAccessToken(accessToken as String?)

                // Emit success
                emitter.emit(Unit)
            } catch (e: Throwable) {
                val isCancellation = e is CancellationException
                emitter.reject(e.message ?: if (isCancellation) "Cancelled" else "Unknown error")
                // Always rethrow cancellations to properly cancel the coroutine
                if (isCancellation) throw e
            }
        }
    }

    fun signOutAsync(emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // Call the actual implementation
                module.signOut()

                // Emit success
                emitter.emit(Unit)
            } catch (e: Throwable) {
                val isCancellation = e is CancellationException
                emitter.reject(e.message ?: if (isCancellation) "Cancelled" else "Unknown error")
                // Always rethrow cancellations to properly cancel the coroutine
                if (isCancellation) throw e
            }
        }
    }

}
