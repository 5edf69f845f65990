package com.rensaro.reactNative

import com.rensaro.jsi.generated.JsiModelCodec
import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.netWorth.NetWorthInsights
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

/**
 * Encodes each insights value as a map and forwards it to the emitter. Errors are
 * reported and rethrown; completion is signalled only when the flow ends without an error.
 */
internal suspend fun insightsFlowJob(
    flow: Flow<NetWorthInsights>,
    emitter: JsiFlowEmitter,
) {
    // catch only sees failures from the source flow; encode or emit failures in collect bypass
    // emitError.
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
            // An encoding failure here still ends the flow without a completion signal.
            val map = JsiModelCodec.encodeNetWorthInsights(it)
            emitter.emit(map)
        }
}
