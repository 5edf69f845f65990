package com.rensaro.reactNative

import com.rensaro.jsi.runtime.JsiFlowEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

/**
 * Forwards each breakdown table value to the emitter. Errors are reported and
 * rethrown; completion is signalled only when the flow ends without an error.
 */
internal suspend fun breakdownTableFlowJob(
    flow: Flow<Any?>,
    emitter: JsiFlowEmitter,
) {
    // catch only sees failures from the source flow; an exception thrown while emitting in
    // collect bypasses emitError.
    flow
        .catch { e ->
            emitter.emitError(
                e.message ?: "Unknown error",
            )
            // Rethrowing passes a non-null cause to onCompletion, so no completion follows an
            // error.
            throw e
        }.onCompletion {
            // A null cause means normal end; cancellation also gives a non-null cause.
            if (it == null) {
                emitter.emitComplete()
            }
        }.collect {
            emitter.emit(it)
        }
}
