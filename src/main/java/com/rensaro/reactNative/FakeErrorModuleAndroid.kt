/*
 * Exposes FakeErrorModule to React Native under the name "FakeError", running each trigger call in
 * the injected coroutine scope and settling the JavaScript promise from its result. Each trigger
 * launches a coroutine and calls the matching method on wrappedModule. On success it resolves with
 * null. If anything is thrown, it rejects with a null code, the text from allMessages, the cause
 * itself, and a native map built from getJSExtraData. Listener registration and flow
 * unsubscription are handed to helpers from ReactNativeModuleBase.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.allMessages
import de.daldaro.reaktnativetoolkit.util.getJSExtraData
import de.daldaro.reaktnativetoolkit.util.unsubscribeFromFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("unused")
class FakeErrorModuleAndroid(reactContext: ReactApplicationContext, private val coroutineScope: CoroutineScope) : ReactNativeModuleBase(reactContext, listOf()) {
    /**
     * A single FakeErrorModule is created with this bridge module and shared by all three trigger
     * methods.
     */
    val wrappedModule: FakeErrorModule = FakeErrorModule()

    override fun getName(): String {
        return "FakeError"
    }

    @ReactMethod
    fun addListener(eventName: String) {
        eventEmitter.addListener(eventName)
    }

    @ReactMethod
    fun triggerFakeBreadcrumb(promise: Promise) {
        // launch returns at once, so the bridge call does not block and the promise is settled
        // later from inside the coroutine.
        coroutineScope.launch {
            // runCatching catches every Throwable, including CancellationException, so a cancelled
            // wrapped call also becomes a rejection.
            runCatching {
                wrappedModule.triggerFakeBreadcrumb()
            }.onSuccess {
                promise.resolve(null)
            }.onFailure { cause ->
                promise.reject(null, cause.allMessages(), cause, Arguments.makeNativeMap(cause.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun triggerFakeError(promise: Promise) {
        coroutineScope.launch {
            runCatching {
                wrappedModule.triggerFakeError()
            }.onSuccess {
                promise.resolve(null)
            }.onFailure { cause ->
                promise.reject(null, cause.allMessages(), cause, Arguments.makeNativeMap(cause.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun triggerUnhandledError(promise: Promise) {
        coroutineScope.launch {
            runCatching {
                wrappedModule.triggerUnhandledError()
            }.onSuccess {
                promise.resolve(null)
            }.onFailure { cause ->
                promise.reject(null, cause.allMessages(), cause, Arguments.makeNativeMap(cause.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        eventEmitter.removeListeners(count)
    }

    @ReactMethod
    fun unsubscribeFromToolkitUseFlow(subscriptionId: String) {
        // The id is passed on unchanged; no subscription is made anywhere in this class.
        unsubscribeFromFlow(subscriptionId)
    }
}
