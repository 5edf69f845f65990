/*
 * Exposes a key-value storage to React Native JavaScript under the name "SecureStorage" by
 * forwarding each call to a wrapped SecureStorageModule. read, store and remove each launch a
 * coroutine on the injected scope and run the wrapped call inside runCatching. Each then settles
 * the JS promise once: it resolves on success, or rejects with the throwable's messages and extra
 * data. The listener methods forward to the event emitter that the base class provides.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.allMessages
import de.daldaro.reaktnativetoolkit.util.getJSExtraData
import de.daldaro.reaktnativetoolkit.util.reactNativeValueJson
import de.daldaro.reaktnativetoolkit.util.unsubscribeFromFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

class SecureStorageModuleAndroid(reactContext: ReactApplicationContext, private val coroutineScope: CoroutineScope) : ReactNativeModuleBase(reactContext, emptyList()) {
    /**
     * Each bridge instance owns its own wrapped module, and every storage call goes through it.
     */
    private val wrappedModule = SecureStorageModule()

    override fun getName(): String {
        return "SecureStorage"
    }

    @ReactMethod
    fun addListener(eventName: String) {
        // The JS event emitter calls addListener and removeListeners, so both must exist even
        // though they only forward to the emitter.
        eventEmitter.addListener(eventName)
    }

    @ReactMethod
    fun read(key: String, promise: Promise) {
        // Launching returns control to the bridge at once, and the promise is settled later from
        // the coroutine.
        coroutineScope.launch {
            val result = runCatching<Any?> {
                val value: Any? = wrappedModule.read(key)
                // Unit becomes null so that JS receives null instead of an object it cannot
                // represent.
                if (value is Unit) {
                    null
                } else if (value != null && value !is String && value !is Boolean && value !is Number) {
                    // Values that are not plain JS primitives are handed over as JSON
                    @Suppress("UNCHECKED_CAST")
                    reactNativeValueJson.encodeToString(String.serializer().nullable as SerializationStrategy<Any?>, value)
                } else {
                    // Strings, Booleans, Numbers and null pass through unchanged for the bridge to
                    // convert.
                    value
                }
            }
            // A Result is either a success or a failure, so only one of resolve and reject runs.
            if (result.isSuccess) {
                promise.resolve(result.getOrNull())
            }
            result.exceptionOrNull()?.let {
                // The rejection has no code; it carries the text from allMessages, the throwable,
                // and a native map built from getJSExtraData.
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun remove(key: String, promise: Promise) {
        coroutineScope.launch {
            val result = runCatching<Any?> {
                wrappedModule.remove(key)
                // The result is null, so the JS promise resolves with null once the removal
                // returns.
                null
            }
            if (result.isSuccess) {
                promise.resolve(result.getOrNull())
            }
            result.exceptionOrNull()?.let {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun store(key: String, value: String, promise: Promise) {
        coroutineScope.launch {
            val result = runCatching<Any?> {
                wrappedModule.store(key, value)
                // As with remove, a successful store resolves the promise with null.
                null
            }
            if (result.isSuccess) {
                promise.resolve(result.getOrNull())
            }
            result.exceptionOrNull()?.let {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        eventEmitter.removeListeners(count)
    }

    @ReactMethod
    fun unsubscribeFromToolkitUseFlow(subscriptionId: String) {
        // Forwards the id to the toolkit's unsubscribeFromFlow without checking it here.
        unsubscribeFromFlow(subscriptionId)
    }
}
