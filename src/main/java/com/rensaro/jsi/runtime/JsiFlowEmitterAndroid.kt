/*
 * Forwards each flow value, error message or completion signal to native code. Every call passes
 * the stored native pointer, so one instance always addresses the same native emitter.
 */
package com.rensaro.jsi.runtime

class JsiFlowEmitterAndroid(private val nativePtr: Long) : JsiFlowEmitter {
    private external fun emitValueNative(nativePtr: Long, value: Any?)
    override fun emit(value: Any?) {
        emitValueNative(nativePtr, value)
    }

    private external fun emitErrorNative(nativePtr: Long, message: String)
    override fun emitError(message: String) {
        emitErrorNative(nativePtr, message)
    }

    private external fun emitCompleteNative(nativePtr: Long)
    override fun emitComplete() {
        emitCompleteNative(nativePtr)
    }
}
