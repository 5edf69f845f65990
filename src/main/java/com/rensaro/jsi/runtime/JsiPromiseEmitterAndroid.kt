/*
 * Settles a native promise through the stored pointer: emit passes a value and reject passes an
 * error message.
 */
package com.rensaro.jsi.runtime

class JsiPromiseEmitterAndroid(private val nativePtr: Long) : JsiPromiseEmitter {
    private external fun emitNative(nativePtr: Long, value: Any?)
    override fun emit(value: Any?) {
        emitNative(nativePtr, value)
    }

    private external fun rejectNative(nativePtr: Long, message: String)
    override fun reject(message: String) {
        rejectNative(nativePtr, message)
    }
}
