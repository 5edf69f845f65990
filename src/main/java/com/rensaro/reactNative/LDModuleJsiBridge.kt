package com.rensaro.reactNative

import com.rensaro.jsi.generated.JsiModelCodec
import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.jsi.runtime.JsiFlowJobSubscription
import com.rensaro.jsi.runtime.JsiFlowSubscription
import com.rensaro.jsi.runtime.JsiPromiseEmitter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * JSI arm of [LDModule]. Flows are exposed as subscriptions and suspend calls as promises;
 * JSON values cross as strings and are parsed with the KMP `Json` codec. The structurally-typed
 * arguments (`context`, `value`) arrive as raw Kotlin `Any?` values and are cast manually.
 */
class LDModuleJsiBridge(private val module: LDModule) {
    /**
     * SupervisorJob keeps one failed subscription or promise coroutine from cancelling the others;
     * all work runs on the Default dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * With no arguments, the bridge builds its own LDModule.
     */
    constructor() : this(LDModule())

    fun getFlagsFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        // The job is created lazily and started before being wrapped, so the returned subscription
        // controls an already running collection.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // The catch step reports the error to JS and rethrows. Because onCompletion then sees
            // a non-null cause, emitComplete is sent only after a normal finish, never after an
            // error or cancellation. Each flag value is sent to JS as its toString text.
            module.flags
                .catch { emitter.emitError(it.message ?: "Unknown error"); throw it }
                .onCompletion { if (it == null) emitter.emitComplete() }
                .collect { map ->
                    emitter.emit(map.entries.associate { (k, v) -> k to v.toString() })
                }
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    fun identifyAsync(context: Any?, emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // The context must be a Map with String keys and JSON-text String values. For
                // example, "kind" to "\"user\"" becomes "kind" to a JSON string primitive. A
                // failed cast or parse is caught below and rejects the promise.
                val raw = context as Map<*, *>
                module.identify(raw.entries.associate { (k, v) -> (k as String) to Json.parseToJsonElement(v as String) })
                emitter.emit(Unit)
            } catch (e: CancellationException) {
                emitter.reject(e.message ?: "Cancelled")
                throw e
            } catch (e: Throwable) {
                emitter.reject(e.message ?: "Unknown error")
            }
        }
    }

    fun overrideFlagAsync(flag: String, value: Any?, persist: Boolean, emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // The value must be JSON text. For example, "42" parses to a numeric element
                // before it is passed on with the persist flag.
                module.overrideFlag(flag, Json.parseToJsonElement(value as String), persist)
                emitter.emit(Unit)
            } catch (e: CancellationException) {
                emitter.reject(e.message ?: "Cancelled")
                throw e
            } catch (e: Throwable) {
                emitter.reject(e.message ?: "Unknown error")
            }
        }
    }

    fun getFlagOverridesFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val job = scope.launch(start = CoroutineStart.LAZY) {
            module.flagOverrides
                .catch { emitter.emitError(it.message ?: "Unknown error"); throw it }
                .onCompletion { if (it == null) emitter.emitComplete() }
                .collect { map -> emitter.emit(map.entries.associate { (key, override) -> key to JsiModelCodec.encodeFlagOverride(override) }) }
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    fun clearOverrideAsync(flag: String, emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // The promise resolves with Unit only after clearOverride returns; any failure
                // rejects it instead.
                module.clearOverride(flag)
                emitter.emit(Unit)
            } catch (e: CancellationException) {
                emitter.reject(e.message ?: "Cancelled")
                throw e
            } catch (e: Throwable) {
                emitter.reject(e.message ?: "Unknown error")
            }
        }
    }
}
