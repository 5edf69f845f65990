/*
 * Streams net worth snapshots to JavaScript: each value is encoded with JsiModelCodec and sent
 * through the emitter, while error and completion handlers built from that emitter get failures
 * and the end of the stream.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.generated.JsiModelCodec
import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.netWorth.NetWorthOverTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

internal suspend fun collectNetWorthOverTime(
    flow: Flow<NetWorthOverTime>,
    emitter: JsiFlowEmitter,
) {
    // Because catch sits upstream of collect, it handles only errors from the source flow; an
    // exception thrown by emit skips it but still reaches onCompletion.
    flow
        .catch(netWorthOverTimeCatch(emitter))
        .onCompletion(netWorthOverTimeCompletion(emitter))
        .collect { value ->
            emitter.emit(JsiModelCodec.encodeNetWorthOverTime(value))
        }
}
