/*
 * Relays each value of an untyped flow to the emitter unchanged during run. An upstream failure is
 * reported with emitError, and a normal end with emitComplete.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.runtime.JsiFlowEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

class NetWorthOverTimeFlowSubscribeJob(
    private val flow: Flow<Any?>,
    private val emitter: JsiFlowEmitter,
) {
    suspend fun run() {
        flow
            .catch { throwable ->
                emitter.emitError(throwable.message ?: "Unknown error")
                throw throwable
            }
            .onCompletion { throwable ->
                if (throwable == null) {
                    // A non-null cause, whether a rethrown failure or a cancellation, stops this
                    // signal from being sent.
                    emitter.emitComplete()
                }
            }
            .collect { value ->
                emitter.emit(value)
            }
    }
}
