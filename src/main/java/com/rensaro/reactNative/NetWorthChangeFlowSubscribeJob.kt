/*
 * Streams NetWorthChange values to the emitter, passing each through
 * JsiModelCodec.encodeNetWorthChange first. An upstream failure sends emitError and is rethrown,
 * and normal completion sends emitComplete.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.generated.JsiModelCodec
import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.netWorth.NetWorthChange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

class NetWorthChangeFlowSubscribeJob(
    private val flow: Flow<NetWorthChange>,
    private val emitter: JsiFlowEmitter,
) {
    suspend fun run() {
        // Encoding happens inside collect, downstream of catch, so an exception from the codec is
        // not reported through emitError.
        flow
            .catch { throwable ->
                emitter.emitError(throwable.message ?: "Unknown error")
                throw throwable
            }
            .onCompletion { throwable ->
                if (throwable == null) {
                    emitter.emitComplete()
                }
            }
            .collect { value ->
                emitter.emit(JsiModelCodec.encodeNetWorthChange(value))
            }
    }
}
