/*
 * Exposes a widget-managing module to JavaScript through the React Native bridge, forwarding each
 * call to a WidgetManagerModule instance that it owns. Each promise-based method returns at once
 * and does its work in a coroutine on the injected scope. That coroutine settles the promise
 * exactly once: it resolves with a bridge-friendly value, or it rejects with the error's messages,
 * the throwable itself and a map built from its extra data. The listener methods hand off to the
 * base class's event emitter.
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
import kotlinx.serialization.encodeToString

class WidgetManagerModuleAndroid(
    reactContext: ReactApplicationContext,
    private val coroutineScope: CoroutineScope,
) : ReactNativeModuleBase(reactContext, listOf()) {
    /**
     * Created once per bridge module and used by every call made on this instance.
     */
    private val wrappedModule: WidgetManagerModule = WidgetManagerModule()

    /**
     * JavaScript looks the module up by this string, so it must match the name used on the JS
     * side.
     */
    override fun getName(): String {
        return "WidgetManager"
    }

    /**
     * React Native's NativeEventEmitter calls this when JavaScript subscribes.
     */
    @ReactMethod
    fun addListener(eventName: String) {
        eventEmitter.addListener(eventName)
    }

    @ReactMethod
    fun getActiveWidgets(promise: Promise) {
        // The promise is settled later from the coroutine, on whatever dispatcher the injected
        // scope uses.
        coroutineScope.launch {
            runCatching {
                val wrappedResult = wrappedModule.getActiveWidgets()
                // Null and Unit become null, and strings, numbers and booleans pass through
                // unchanged. Any other value is JSON-encoded with reactNativeValueJson, so for
                // example a data class result reaches JavaScript as a string that it has to parse.
                return@runCatching when (wrappedResult) {
                    null -> {
                        null
                    }
                    is Unit -> {
                        null
                    }
                    is String -> {
                        wrappedResult
                    }
                    is Number -> {
                        wrappedResult
                    }
                    is Boolean -> {
                        wrappedResult
                    }
                    else -> {
                        reactNativeValueJson.encodeToString(wrappedResult)
                    }
                }
            }.onSuccess { promise.resolve(it) }
                .onFailure {
                    // runCatching catches every Throwable, including cancellation of the scope, so
                    // a failure rejects the promise instead of leaving it unsettled.
                    promise.reject(
                        null,
                        it.allMessages(),
                        it,
                        Arguments.makeNativeMap(it.getJSExtraData())
                    )
                }
        }
    }

    @ReactMethod
    fun reloadWidgets(promise: Promise) {
        coroutineScope.launch {
            runCatching {
                wrappedModule.reloadWidgets()
                // The wrapped call returns nothing, so success resolves the promise with null.
                return@runCatching null
            }.onSuccess { promise.resolve(it) }
                .onFailure {
                    promise.reject(
                        null,
                        it.allMessages(),
                        it,
                        Arguments.makeNativeMap(it.getJSExtraData())
                    )
                }
        }
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        eventEmitter.removeListeners(count)
    }

    @ReactMethod
    fun unsubscribeFromToolkitUseFlow(subscriptionId: String) {
        unsubscribeFromFlow(subscriptionId)
    }

}
