/*
 * Bridges the net-worth module to React Native JavaScript. Each data method starts a coroutine on
 * the injected scope and decodes its JSON string arguments. It then calls the matching method on
 * the wrapped NetWorthModule and hands that value to toReact, together with the subscription id,
 * the previous value and a serializer for the result type. The resolved value is normalized and
 * settles the promise, and any exception on that path rejects it instead. JavaScript must reuse a
 * subscription id when it later calls unsubscribeFromToolkitUseFlow, and the event emitter is
 * driven through addListener and removeListeners.
 */
package com.rensaro.reactNative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.rensaro.netWorth.BreakdownData
import com.rensaro.netWorth.BreakdownTable
import com.rensaro.netWorth.DateRange
import com.rensaro.netWorth.NetWorthChange
import com.rensaro.netWorth.NetWorthInsights
import com.rensaro.netWorth.NetWorthOverTime
import de.daldaro.reaktnativetoolkit.util.ReactNativeModuleBase
import de.daldaro.reaktnativetoolkit.util.allMessages
import de.daldaro.reaktnativetoolkit.util.getJSExtraData
import de.daldaro.reaktnativetoolkit.util.reactNativeValueJson
import de.daldaro.reaktnativetoolkit.util.toReact
import de.daldaro.reaktnativetoolkit.util.unsubscribeFromFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * All bridge calls on one instance share the same scope and wrapped module, and the base class
 * receives an empty list.
 */
class NetWorthModuleAndroid(reactContext: ReactApplicationContext, private val coroutineScope: CoroutineScope) : ReactNativeModuleBase(reactContext, listOf()) {
    /**
     * One NetWorthModule per bridge instance, so every method below reads from and fetches into
     * the same object.
     */
    val wrappedModule = NetWorthModule()
    /**
     * React Native registers the module under this name, so JavaScript looks it up as
     * NetWorthModule regardless of the Kotlin class name.
     */
    override fun getName() = "NetWorthModule"
    @ReactMethod
    fun breakdownOverTime(subscriptionId: String, previous: String?, accountFilter: String, dateRange: String, promise: Promise) {
        // launch returns at once, so the bridge thread is not blocked; JavaScript only learns the
        // outcome when the promise is resolved or rejected inside the coroutine.
        coroutineScope.launch {
            runCatching {
                // accountFilter must be a JSON array of strings or the literal null, for example
                // "null" gives null and ["a","b"] gives setOf("a","b"), while dateRange must be a
                // non-null JSON DateRange; malformed input throws here and ends in the onFailure
                // branch.
                val result: Any? = toReact(wrappedModule.breakdownOverTime(Json.decodeFromString(SetSerializer(String.serializer()).nullable, accountFilter), Json.decodeFromString(DateRange.serializer(), dateRange)), subscriptionId, previous, BreakdownData.serializer())
                // Unit resolves to null, primitives pass through, anything else is JSON-encoded
                when {
                    result is Unit -> null
                    // For example a Double 1234.5 passes through as a Number, but a BreakdownData
                    // object is turned into a JSON string using a serializer looked up from its
                    // runtime class; a class with no serializer throws and the promise is
                    // rejected.
                    result != null && result !is String && result !is Boolean && result !is Number -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
                    else -> result
                }
            }.onSuccess {
                // it is null, a String, Boolean or Number, or the JSON text built above, all
                // values the bridge can carry.
                promise.resolve(it)
            }.onFailure {
                // No error code is sent; the message comes from allMessages and the extra data
                // becomes the native map attached to the rejection.
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun breakdownTable(subscriptionId: String, previous: String?, accountFilter: String, dateRange: String, promise: Promise) {
        coroutineScope.launch {
            runCatching {
                // Takes the same filter and date range decoding as breakdownOverTime, but the
                // result is typed through BreakdownTable.serializer().
                val result: Any? = toReact(wrappedModule.breakdownTable(Json.decodeFromString(SetSerializer(String.serializer()).nullable, accountFilter), Json.decodeFromString(DateRange.serializer(), dateRange)), subscriptionId, previous, BreakdownTable.serializer())
                // Unit resolves to null, primitives pass through, anything else is JSON-encoded
                when {
                    result is Unit -> null
                    result != null && result !is String && result !is Boolean && result !is Number -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
                    else -> result
                }
            }.onSuccess {
                promise.resolve(it)
            }.onFailure {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun currentNetWorth(subscriptionId: String, previous: String?, accountFilter: String, promise: Promise) {
        coroutineScope.launch {
            runCatching {
                // Needs only the account filter, with no date range, and its Double result
                // normally reaches JavaScript unchanged as a Number.
                val result: Any? = toReact(wrappedModule.currentNetWorth(Json.decodeFromString(SetSerializer(String.serializer()).nullable, accountFilter)), subscriptionId, previous, Double.serializer())
                // Unit resolves to null, primitives pass through, anything else is JSON-encoded
                when {
                    result is Unit -> null
                    result != null && result !is String && result !is Boolean && result !is Number -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
                    else -> result
                }
            }.onSuccess {
                promise.resolve(it)
            }.onFailure {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun fetch(promise: Promise) {
        coroutineScope.launch {
            runCatching {
                // fetch does not go through toReact and takes no subscription id; the promise
                // resolves with null only after the wrapped fetch returns.
                wrappedModule.fetch()
                null
            }.onSuccess {
                promise.resolve(it)
            }.onFailure {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun hasSynced(subscriptionId: String, previous: String?, promise: Promise) {
        coroutineScope.launch {
            runCatching {
                // Takes no arguments beyond subscription bookkeeping, and a Boolean result passes
                // straight through the when below.
                val result: Any? = toReact(wrappedModule.hasSynced(), subscriptionId, previous, Boolean.serializer())
                // Unit resolves to null, primitives pass through, anything else is JSON-encoded
                when {
                    result is Unit -> null
                    result != null && result !is String && result !is Boolean && result !is Number -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
                    else -> result
                }
            }.onSuccess {
                promise.resolve(it)
            }.onFailure {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun insights(subscriptionId: String, previous: String?, accountFilter: String, promise: Promise) {
        coroutineScope.launch {
            runCatching {
                // Decodes only the account filter, and the NetWorthInsights result is JSON-encoded
                // by the when below because it is not a primitive.
                val result: Any? = toReact(wrappedModule.insights(Json.decodeFromString(SetSerializer(String.serializer()).nullable, accountFilter)), subscriptionId, previous, NetWorthInsights.serializer())
                // Unit resolves to null, primitives pass through, anything else is JSON-encoded
                when {
                    result is Unit -> null
                    result != null && result !is String && result !is Boolean && result !is Number -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
                    else -> result
                }
            }.onSuccess {
                promise.resolve(it)
            }.onFailure {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun isFetching(subscriptionId: String, previous: String?, promise: Promise) {
        coroutineScope.launch {
            runCatching {
                // Same shape as hasSynced, with the Boolean result read from isFetching instead.
                val result: Any? = toReact(wrappedModule.isFetching(), subscriptionId, previous, Boolean.serializer())
                // Unit resolves to null, primitives pass through, anything else is JSON-encoded
                when {
                    result is Unit -> null
                    result != null && result !is String && result !is Boolean && result !is Number -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
                    else -> result
                }
            }.onSuccess {
                promise.resolve(it)
            }.onFailure {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun netWorthChange(subscriptionId: String, previous: String?, accountFilter: String, dateRange: String, promise: Promise) {
        coroutineScope.launch {
            runCatching {
                // Decodes both the filter and the date range, so a bad string in either one
                // rejects the promise before the wrapped module is called.
                val result: Any? = toReact(wrappedModule.netWorthChange(Json.decodeFromString(SetSerializer(String.serializer()).nullable, accountFilter), Json.decodeFromString(DateRange.serializer(), dateRange)), subscriptionId, previous, NetWorthChange.serializer())
                // Unit resolves to null, primitives pass through, anything else is JSON-encoded
                when {
                    result is Unit -> null
                    result != null && result !is String && result !is Boolean && result !is Number -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
                    else -> result
                }
            }.onSuccess {
                promise.resolve(it)
            }.onFailure {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun netWorthOverTime(subscriptionId: String, previous: String?, accountFilter: String, dateRange: String, promise: Promise) {
        coroutineScope.launch {
            runCatching {
                // Follows the breakdownOverTime path, with NetWorthOverTime as the type given to
                // toReact.
                val result: Any? = toReact(wrappedModule.netWorthOverTime(Json.decodeFromString(SetSerializer(String.serializer()).nullable, accountFilter), Json.decodeFromString(DateRange.serializer(), dateRange)), subscriptionId, previous, NetWorthOverTime.serializer())
                // Unit resolves to null, primitives pass through, anything else is JSON-encoded
                when {
                    result is Unit -> null
                    result != null && result !is String && result !is Boolean && result !is Number -> reactNativeValueJson.encodeToString(serializer(result.javaClass), result)
                    else -> result
                }
            }.onSuccess {
                promise.resolve(it)
            }.onFailure {
                promise.reject(null, allMessages(it), it, Arguments.makeNativeMap(it.getJSExtraData()))
            }
        }
    }

    @ReactMethod
    fun addListener(eventName: String) = eventEmitter.addListener(eventName)
    @ReactMethod
    fun removeListeners(count: Int) = eventEmitter.removeListeners(count)
    @ReactMethod
    fun unsubscribeFromToolkitUseFlow(subscriptionId: String) = unsubscribeFromFlow(subscriptionId)
}
