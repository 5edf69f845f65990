/*
 * Runs each WidgetManagerModule suspend call on a background coroutine and settles the given
 * JsiPromiseEmitter with its result or an error message, so both entry points return at once.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.runtime.JsiPromiseEmitter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Bridges suspend calls from [WidgetManagerModule] to Promise-based JSI entry points.
 */
class WidgetManagerModuleJsiBridge(
    private val module: WidgetManagerModule,
) {

    constructor() : this(WidgetManagerModule())

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    fun reloadWidgetsAsync(emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                module.reloadWidgets()
                emitter.emit(Unit)
            } catch (e: CancellationException) {
                // Rejecting first means the promise is not left pending, and rethrowing lets the
                // coroutine still end as cancelled.
                emitter.reject(e.message ?: "Cancelled")
                throw e
            } catch (e: Throwable) {
                emitter.reject(e.message ?: "Unknown error")
            }
        }
    }

    fun getActiveWidgetsAsync(emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                val result = module.getActiveWidgets()
                // With no active widgets this resolves with null.
                emitter.emit(result)
            } catch (e: CancellationException) {
                emitter.reject(e.message ?: "Cancelled")
                throw e
            } catch (e: Throwable) {
                emitter.reject(e.message ?: "Unknown error")
            }
        }
    }
}
