/*
 * Forwards each flow value unchanged to the JsiFlowEmitter while run suspends. It ends with
 * emitError for an upstream failure or emitComplete for normal completion, never both.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.runtime.JsiFlowEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

class InsightsFlowSubscribeJob(
    private val flow: Flow<Any?>,
    private val emitter: JsiFlowEmitter,
) {
    suspend fun run() {
        flow
            .catch { throwable ->
                emitter.emitError(throwable.message ?: "Unknown error")
                // Without this rethrow the flow would finish normally, and onCompletion would send
                // emitComplete after emitError.
                throw throwable
            }
            .onCompletion { throwable ->
                if (throwable == null) {
                    emitter.emitComplete()
                }
            }
            .collect { value ->
                emitter.emit(value)
            }
    }
}
