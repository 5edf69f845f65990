package com.rensaro.launchDarkly

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.android.LDAllFlagsListener
import com.launchdarkly.sdk.android.LDClient
import com.launchdarkly.sdk.android.LDConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

class LDClientAndroid(
    application: Application,
    config: QLDConfig,
) : PlatformLDClient {
    /**
     * A start wait of 0 makes init return at once without waiting for flags, so the first values
     * read may be cached or defaults.
     */
    private val client = LDClient.init(
        application,
        LDConfig.Builder(LDConfig.Builder.AutoEnvAttributes.Enabled)
            .mobileKey(config.apiKey)
            .build(),
        LDContext.create("anon"),
        0
    )

    override val flags: Flow<Map<String, JsonElement>>
    init {
        val flow = callbackFlow {
            // Emits the current flags first so a new collector gets a value before any change
            // arrives.
            send(client.allFlags())

            val listener = LDAllFlagsListener {
                // The listener is not a coroutine, so trySend is used instead of suspending send.
                trySend(client.allFlags())
            }

            client.registerAllFlagsListener(listener)

            // Keeps the flow open until the collector cancels, then drops this collector's
            // listener.
            awaitClose {
                client.unregisterAllFlagsListener(listener)
            }
        }

        flags = flow.map { it.mapValues { (_, value) -> value.toJsonElement() } }
    }

    override suspend fun identify(context: Map<String, JsonElement>) {
        // The future's get() blocks the thread, so it runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            // Falls back to "user" when there is no "key" entry; the entry is still copied into
            // the attributes below.
            val contextKey = context["key"]?.jsonPrimitive?.content ?: "user"
            val ldContextBuilder = LDContext.builder(contextKey)

            context.forEach { (key, value) ->
                ldContextBuilder.set(key, value.toLDValue())
            }

            client.identify(ldContextBuilder.build()).get()
        }
    }
}
