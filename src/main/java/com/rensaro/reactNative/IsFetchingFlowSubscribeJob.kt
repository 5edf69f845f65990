/*
 * Runs the same relay for a Boolean flow: each value goes to the emitter as is, a failure ends
 * with emitError, and a normal end sends emitComplete.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.runtime.JsiFlowEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

class IsFetchingFlowSubscribeJob(
    private val flow: Flow<Boolean>,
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
                    // Also skipped on cancellation and when emitter.emit throws inside collect,
                    // since catch only handles upstream exceptions.
                    emitter.emitComplete()
                }
            }
            .collect { value ->
                emitter.emit(value)
            }
    }
}
