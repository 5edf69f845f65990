/*
 * Exposes a Kotlin TransactionsModule to React Native under the JavaScript name
 * "TransactionsModule". Each bridged call starts a coroutine on the injected scope, runs the
 * wrapped module's method, and settles the promise from inside that coroutine. A thrown error
 * rejects the promise with all exception messages and extra data; otherwise it resolves with the
 * converted result. The isFetching and transactionIds calls pass subscriptionId and previous into
 * toReact, then toReactValue turns the result into null, a primitive or a JSON string.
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
import de.daldaro.reaktnativetoolkit.util.toReact
import de.daldaro.reaktnativetoolkit.util.unsubscribeFromFlow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class TransactionsModuleAndroid(reactContext: ReactApplicationContext, private val coroutineScope: CoroutineScope) :
    ReactNativeModuleBase(reactContext, emptyList()) {

    /**
     * One wrapped instance per bridge module, so every bridged call shares its state.
     */
    val wrappedModule = TransactionsModule()

    @ReactMethod
    fun addListener(eventName: String) {
        eventEmitter.addListener(eventName)
    }

    @ReactMethod
    fun fetch(
        promise: Promise
    ) {
        // The launch returns at once, so JavaScript only learns the outcome when the coroutine
        // settles the promise.
        coroutineScope.launch {
            try {
                wrappedModule.fetch()
            } catch (e: Throwable) {
                promise.reject(null, allMessages(e), e, Arguments.makeNativeMap(getJSExtraData(e)))
                // Returning here stops the promise from also being resolved below, so it is
                // settled only once.
                return@launch
            }
            promise.resolve(null)
        }
    }

    @ReactMethod
    fun isFetching(
        subscriptionId: String,
        previous: String?,
        promise: Promise
    ) {
        coroutineScope.launch {
            val value: Any? = try {
                // The Boolean serializer tells toReact how to encode the value tied to this
                // subscription.
                val result: Any? = wrappedModule.isFetching().toReact(subscriptionId, previous, Boolean.serializer())
                toReactValue(result)
            } catch (e: Throwable) {
                promise.reject(null, allMessages(e), e, Arguments.makeNativeMap(getJSExtraData(e)))
                return@launch
            }
            promise.resolve(value)
        }
    }

    @ReactMethod
    fun transactionIds(
        subscriptionId: String,
        previous: String?,
        queryJson: String,
        promise: Promise
    ) {
        coroutineScope.launch {
            val value: Any? = try {
                // queryJson is decoded here; malformed JSON rejects the promise.
                val result: Any? = wrappedModule.transactionIds(Json.decodeFromString(TransactionIdsQuery.serializer(), queryJson))
                    .toReact(subscriptionId, previous, serializer<List<String>>())
                toReactValue(result)
            } catch (e: Throwable) {
                promise.reject(null, allMessages(e), e, Arguments.makeNativeMap(getJSExtraData(e)))
                return@launch
            }
            promise.resolve(value)
        }
    }

    // Unit becomes null, primitives pass through, anything else is sent as JSON.
    private fun toReactValue(result: Any?): Any? = when (result) {
        is Unit -> null
        // Number matches Int, Long, Double and the other numeric types, so any numeric result
        // crosses the bridge as is.
        null, is String, is Boolean, is Number -> result
        else -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
    }

    @ReactMethod
    fun removeListeners(count: Int) {
        // The count comes from JavaScript and is forwarded unchanged to the shared event emitter.
        eventEmitter.removeListeners(count)
    }

    @ReactMethod
    fun unsubscribeFromToolkitUseFlow(subscriptionId: String) {
        unsubscribeFromFlow(subscriptionId)
    }

    /**
     * JavaScript finds the module by this name, not by the Kotlin class name.
     */
    override fun getName() = "TransactionsModule"
}
