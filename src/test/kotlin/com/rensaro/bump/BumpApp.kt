package com.rensaro.bump

import com.rensaro.auth.SignedInApp
import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.jsi.runtime.JsiFlowSubscription
import com.rensaro.reactNative.BumpModuleJsiBridge
import com.rensaro.start.Host
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertTrue
import java.io.Closeable

/**
 * The signed-in app (servicesUrl, clientId, tokens as JavaScript sets them) with [flags] turned on and
 * [dataset] made active, and the JSI subscriptions and server frames the live change stream's tests use.
 */
class BumpApp(flags: List<String> = emptyList(), dataset: String? = "ds-household") : Closeable {
    val app = SignedInApp()
    val host get() = app.host
    val backend get() = app.backend

    init {
        flags.forEach { host.callBridge("LDModuleJsiBridge", "overrideFlagAsync", JsonArray(listOf(JsonPrimitive(it), JsonPrimitive("true"), JsonPrimitive(false)))) }
        dataset?.let { app.rn("AuthManager", "setActiveDataset", it) }
    }

    /** A JSI flow subscription, as JavaScript opens it; its record gathers what it emits. */
    fun subscribe(bridge: String, method: String, vararg args: JsonArray): Host.FlowRecord {
        host.callBridge(bridge, method, args.firstOrNull() ?: JsonArray(emptyList()))
        return host.subscriptions.getValue("$bridge.$method")
    }

    private val bumpBridge = BumpModuleJsiBridge()

    /** A subscription of JSI "Bump", made as JSI's C++ side makes it (without waiting for a first value). */
    fun bump(subscribe: BumpModuleJsiBridge.(JsiFlowEmitter) -> JsiFlowSubscription) = Host.FlowRecord().also { it.subscription = bumpBridge.subscribe(it) }

    fun await(what: () -> String, done: () -> Boolean) = assertTrue(what(), host.runUntil(done = done))

    fun Host.FlowRecord.awaitLast(value: Any?) = await({ "wanted $value, got $events" }) { events.lastOrNull() == value }

    /** A change frame as the server sends it, straight to the app's socket. */
    fun send(type: String, resourceType: String, resources: String? = null) = backend.sendToSockets(buildJsonObject {
        put("type", type)
        put("msgId", "m-$resourceType")
        put("traceId", "t-$resourceType")
        put("data", buildJsonObject {
            put("resourceType", resourceType)
            resources?.let { put("resources", Json.parseToJsonElement(it)) }
        })
    }.toString())

    override fun close() = app.close()
}
