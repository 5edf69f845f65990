/*
 * Adapts the LaunchDarkly Android client to PlatformLDClient and converts values between
 * LaunchDarkly's LDValue and kotlinx JSON elements. The client starts with a fixed anonymous
 * context, and identify later replaces it with a context built from a JSON map. The flags flow
 * emits the whole flag map with values converted by toJsonElement, while identify converts each
 * attribute with toLDValue.
 */
package com.rensaro.launchDarkly

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.LDValueType
import com.launchdarkly.sdk.android.LDAllFlagsListener
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

class LDClientAndroid(
    application: Application,
    config: QLDConfig,
) : PlatformLDClient {
    /**
     * The final 0 is the start wait in seconds, so construction returns without blocking for the
     * first flag fetch.
     */
    private val client = LDClient.init(
        application,
        LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
            .mobileKey(config.apiKey)
            .build(),
        LDContext.create("anon"),
        0
    )

    /**
     * Each collector gets its own listener, registered after the initial snapshot is sent and
     * removed by awaitClose when collection is cancelled.
     */
    override val flags: Flow<Map<String, JsonElement>> = callbackFlow {
        send(client.allFlags())

        val listener = LDAllFlagsListener {
            trySend(client.allFlags())
        }

        client.registerAllFlagsListener(listener)

        awaitClose {
            client.unregisterAllFlagsListener(listener)
        }
    }.map { it.mapValues { (_, value) -> value.toJsonElement() } }

    override suspend fun identify(context: Map<String, JsonElement>) {
        withContext(Dispatchers.IO) {
            // A "key" entry, if present, becomes the context key, so {"key":"u1"} gives key u1,
            // and without it "user" is used; a "key" value that is an object or array makes
            // jsonPrimitive throw.
            val contextKey = context["key"]?.jsonPrimitive?.content ?: "user"
            val ldContextBuilder = LDContext.builder(contextKey)

            // Every entry, including "key", is also set as an attribute.
            context.forEach { (key, value) ->
                ldContextBuilder.set(key, value.toLDValue())
            }

            // get() blocks until the SDK finishes switching context, which is why this runs on
            // Dispatchers.IO.
            client.identify(ldContextBuilder.build()).get()
        }
    }
}

fun LDValue.toJsonElement(): JsonElement {
    return when (type) {
        LDValueType.OBJECT ->
            JsonObject(keys().associateWith { this[it].toJsonElement() })
        LDValueType.ARRAY ->
            JsonArray(values().map { it.toJsonElement() })
        LDValueType.BOOLEAN ->
            JsonPrimitive(booleanValue())
        LDValueType.STRING ->
            JsonPrimitive(stringValue())
        LDValueType.NUMBER ->
            if (isInt) JsonPrimitive(intValue()) else JsonPrimitive(doubleValue())
        else ->
            JsonNull
    }
}

fun JsonElement.toLDValue(): LDValue {
    return when (this) {
        is JsonObject -> LDValue.buildObject().run {
            this@toLDValue.forEach { (key, value) ->
                put(key, value.toLDValue())
            }
            build()
        }

        is JsonArray -> LDValue.buildArray().run {
            this@toLDValue.forEach { add(it.toLDValue()) }
            build()
        }
        is JsonPrimitive -> when {
            isString ->
                LDValue.of(content)
            booleanOrNull != null ->
                LDValue.of(booleanOrNull ?: false)
            longOrNull != null ->
                LDValue.of(longOrNull ?: 0L)
            doubleOrNull != null ->
                LDValue.of(doubleOrNull ?: 0.0)
            else ->
                LDValue.ofNull()
        }
        JsonNull ->
            LDValue.ofNull()
    }
}
