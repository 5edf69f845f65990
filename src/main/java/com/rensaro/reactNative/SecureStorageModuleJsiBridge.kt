/*
 * Exposes secure-storage store, read and remove to JavaScript as promises, running each call in
 * its own coroutine on a shared background scope. Each method calls the wrapped module, then
 * resolves the emitter with the result or rejects it with the error's message. The bridge imposes
 * no order between calls, so overlapping operations on one key may finish in any order.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.runtime.JsiPromiseEmitter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SecureStorageModuleJsiBridge(
    private val module: SecureStorageModule = SecureStorageModule(),
) {
    /**
     * SupervisorJob keeps one failed call from cancelling the scope and every other pending call.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun storeAsync(
        key: String,
        value: String,
        emitter: JsiPromiseEmitter,
    ) {
        scope.launch {
            try {
                module.store(key, value)
                emitter.emit(Unit)
            } catch (e: Throwable) {
                // Cancellation is reported to JS and then propagated to the coroutine
                val isCancellation = e is CancellationException
                // A null message falls back to a fixed text, so the promise is still settled with
                // a string.
                emitter.reject(e.message ?: if (isCancellation) "Cancelled" else "Unknown error")
                if (isCancellation) {
                    throw e
                }
            }
        }
    }

    fun readAsync(
        key: String,
        emitter: JsiPromiseEmitter,
    ) {
        scope.launch {
            try {
                val value = module.read(key)
                emitter.emit(value)
            } catch (e: Throwable) {
                val isCancellation = e is CancellationException
                emitter.reject(e.message ?: if (isCancellation) "Cancelled" else "Unknown error")
                if (isCancellation) {
                    throw e
                }
            }
        }
    }

    fun removeAsync(
        key: String,
        emitter: JsiPromiseEmitter,
    ) {
        scope.launch {
            try {
                module.remove(key)
                emitter.emit(Unit)
            } catch (e: Throwable) {
                val isCancellation = e is CancellationException
                emitter.reject(e.message ?: if (isCancellation) "Cancelled" else "Unknown error")
                if (isCancellation) {
                    throw e
                }
            }
        }
    }
}
