/*
 * Holds the Robolectric controller for MainActivity and reaches React Native through the
 * application's ReactNativeHost. launch must come first, because reactContext and the module map
 * need the context that the activity creates. callModule chooses how to wait from the parameter
 * types of the module method. callBridge builds a JSI bridge class by name, keeps it, and records
 * what its emitters give in a PromiseRecord or FlowRecord. idle and runUntil run the main looper
 * while real time passes, so work on background threads can finish; flow subscriptions stay live
 * in subscriptions until the same bridge method is called again.
 */
package com.rensaro.start

import android.app.Application
import android.os.Looper
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.JavaModuleWrapper
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.RecordingCallback
import com.facebook.react.bridge.RecordingPromise
import com.rensaro.acme.MainActivity
import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.jsi.runtime.JsiFlowSubscription
import com.rensaro.jsi.runtime.JsiPromiseEmitter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The host's side of the app under Robolectric: it launches MainActivity, and calls the native modules
 * the way React Native's bridge does and the JSI bridges the way their C++ side does.
 */
class Host(private val timeoutMillis: Long = 10_000) {
    /**
     * Read from RuntimeEnvironment on each access, so it is always the current test's application.
     */
    val application: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Set by launch; background, foreground and the "secure" command use it with !!, so they throw
     * before a launch.
     */
    var activity: ActivityController<MainActivity>? = null
        private set

    /**
     * Throws through error() while the ReactInstanceManager has no current context.
     */
    val reactContext: ReactContext
        get() = (application as ReactApplication).reactNativeHost.reactInstanceManager.currentReactContext
            ?: error("React context not created: launch MainActivity first")

    /**
     * Lazy, so it is built on first use after launch, and it then keeps that context's modules for
     * the life of this Host.
     */
    private val modules by lazy { reactContext.nativeModules.associate { it.name to JavaModuleWrapper(it) } }
    /**
     * Bridge instances keyed by simple class name, one instance per name.
     */
    private val bridges = mutableMapOf<String, Any>()
    /**
     * Live flow subscriptions keyed "Bridge.method"; each record keeps collecting events after its
     * call returns.
     */
    val subscriptions = mutableMapOf<String, FlowRecord>()

    /**
     * setup takes the activity through create, start and resume; the idle then runs what those
     * steps queued.
     */
    fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { activity = it; idle() }

    fun moduleNames(): List<String> = modules.keys.toList()

    /** The user leaves the app: MainActivity stops, and the process lifecycle follows after its delay. */
    fun background() {
        // Pauses before stopping, as a device does; moving the looper clock 1 s lets the delayed
        // work queued on stop run.
        activity!!.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        idle(100)
    }

    /** The user comes back to the app. */
    fun foreground() {
        // restart then resume, the order back from a stopped activity.
        activity!!.restart().resume()
        idle(100)
    }

    /** Runs the main looper's due tasks, then lets other threads work for [millis]. */
    fun idle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        // There is always at least one looper pass, even with millis 0; idle(200) makes passes
        // every 10 ms or so until 200 ms have gone.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (millis > 0) Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Waits, running the main looper, until [done] holds or the timeout passes. */
    fun runUntil(timeout: Long = timeoutMillis, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeout
        // done is checked before each pass, so a condition that already holds returns true at
        // once; false comes only once the timeout passes with done still false.
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return true
    }

    /** A React Native call; returns what the module gave back: a promise's outcome, callback arguments, or the return value. */
    fun callModule(module: String, method: String, args: JsonArray = JsonArray(emptyList())): CallResult {
        // The error lists the module names that exist, to help spot a misspelt one.
        val wrapper = modules[module] ?: error("no native module $module (modules: ${modules.keys})")
        val promise = RecordingPromise()
        val callback = RecordingCallback()
        // Both recorders are passed; the method's parameters below decide which one is awaited.
        val returned = wrapper.invoke(method, args, promise, callback)
        // getValue throws NoSuchElementException for a method name the wrapper does not know.
        val parameters = wrapper.methods.getValue(method).parameterTypes
        return when {
            com.facebook.react.bridge.Promise::class.java in parameters -> {
                var outcome: RecordingPromise.Outcome? = null
                // Polled on each pass; a null outcome means unsettled, and still null after the
                // timeout means Pending.
                runUntil { promise.await(0).also { outcome = it } != null }
                when (val o = outcome) {
                    is RecordingPromise.Outcome.Resolved -> CallResult.Resolved(o.value)
                    is RecordingPromise.Outcome.Rejected -> CallResult.Rejected(o.message, o.userInfo)
                    null -> CallResult.Pending
                }
            }
            com.facebook.react.bridge.Callback::class.java in parameters -> {
                var invoked: List<Any?>? = null
                runUntil { callback.await(0).also { invoked = it } != null }
                // The callback's argument list becomes the resolved value.
                invoked?.let { CallResult.Resolved(it) } ?: CallResult.Pending
            }
            else -> {
                // JS does not await these; their work in the background gets a moment before the next call.
                idle(300)
                // Unit becomes null, so a void method resolves to null.
                CallResult.Resolved(returned.takeUnless { it is Unit })
            }
        }
    }

    /** A JSI call: a bridge made with its no-arg constructor, then the method with the decoded arguments and an emitter. */
    fun callBridge(bridge: String, method: String, args: JsonArray = JsonArray(emptyList())): CallResult {
        // Needs a public no-arg constructor in com.rensaro.reactNative; the instance is made once
        // and reused by later calls.
        val instance = bridges.getOrPut(bridge) { Class.forName("com.rensaro.reactNative.$bridge").getConstructor().newInstance() }
        // Matches on name and argument count, where a trailing promise or flow emitter adds one;
        // between overloads of equal count, the first in getMethods order wins.
        val target = instance.javaClass.methods.firstOrNull { m ->
            m.name == method && m.parameterCount == args.size +
                (if (m.parameterTypes.lastOrNull()?.let { it == JsiPromiseEmitter::class.java || it == JsiFlowEmitter::class.java } == true) 1 else 0)
        } ?: error("$bridge has no method $method taking ${args.size} arguments")
        // Numbers arrive as Double, so [1, "a"] becomes 1.0 and "a".
        val values = args.map { fromJson(it) }
        return when (target.parameterTypes.lastOrNull()) {
            JsiPromiseEmitter::class.java -> {
                val emitter = PromiseRecord()
                invoke(target, instance, values + emitter)
                // Waits up to the timeout for the first emit or reject; after that the result is
                // Pending.
                runUntil { emitter.outcome.isDone }
                if (emitter.outcome.isDone) emitter.outcome.get() else CallResult.Pending
            }
            JsiFlowEmitter::class.java -> {
                val record = FlowRecord()
                // Cancels the earlier subscription for the same bridge method, so each key has one
                // live subscription.
                subscriptions.remove("$bridge.$method")?.subscription?.cancel()
                record.subscription = invoke(target, instance, values + record) as JsiFlowSubscription
                subscriptions["$bridge.$method"] = record
                // Waits only for the first event; the list returned is a snapshot, and later
                // events still land in record.events.
                runUntil { record.events.isNotEmpty() }
                CallResult.Flow(record.events.toList())
            }
            else -> CallResult.Resolved(invoke(target, instance, values).takeUnless { it is Unit })
        }
    }

    private fun invoke(method: java.lang.reflect.Method, instance: Any, values: List<Any?>): Any? = try {
        method.invoke(instance, *values.toTypedArray())
    } catch (e: java.lang.reflect.InvocationTargetException) {
        // Unwraps the reflection wrapper, so callers see the exception the bridge threw.
        throw e.targetException
    }

    sealed interface CallResult {
        data class Resolved(val value: Any?) : CallResult
        data class Rejected(val message: String?, val extra: Map<String, Any?>? = null) : CallResult
        data class Flow(val events: List<Any?>) : CallResult
        /**
         * The promise or callback did not settle within the timeout.
         */
        data object Pending : CallResult
    }

    /** What a JSI promise emitter was given. */
    class PromiseRecord : JsiPromiseEmitter {
        val outcome = CompletableFuture<CallResult>()
        override fun emit(value: Any?) {
            // CompletableFuture.complete ignores a second completion, so the first emit or reject
            // wins.
            outcome.complete(CallResult.Resolved(value.takeUnless { it is Unit }))
        }

        override fun reject(message: String) {
            outcome.complete(CallResult.Rejected(message))
        }
    }

    /** What a JSI flow emitter was given: values, then "error: …" or "complete". */
    class FlowRecord : JsiFlowEmitter {
        /**
         * Written from the bridge's threads while the host thread reads.
         */
        val events = CopyOnWriteArrayList<Any?>()
        /**
         * Set by callBridge right after the bridge method returns it.
         */
        lateinit var subscription: JsiFlowSubscription
        override fun emit(value: Any?) {
            events += value
        }

        override fun emitError(message: String) {
            // Errors and completion go into the same list as strings, e.g. [1.0, 2.0, "complete"].
            events += "error: $message"
        }

        override fun emitComplete() {
            events += "complete"
        }
    }

    companion object {
        /** JSON as JSI hands it to Kotlin: objects as maps, arrays as lists, numbers as doubles. */
        fun fromJson(value: JsonElement): Any? = when (value) {
            is JsonNull -> null
            is JsonObject -> value.mapValues { fromJson(it.value) }
            is JsonArray -> value.map { fromJson(it) }
            is JsonPrimitive -> if (value.isString) value.content else value.booleanOrNull ?: value.doubleOrNull
        }

        /**
         * Blank text gives no arguments; any other text must be a JSON array, or the cast throws
         * ClassCastException.
         */
        fun parseArgs(text: String): JsonArray =
            if (text.isBlank()) JsonArray(emptyList()) else Json.parseToJsonElement(text) as JsonArray
    }
}
