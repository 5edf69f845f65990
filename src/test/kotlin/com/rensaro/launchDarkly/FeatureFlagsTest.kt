package com.rensaro.launchDarkly

import backend.BackendServer
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.rensaro.start.Host
import com.rensaro.start.Host.CallResult.Rejected
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/** Feature flags through the LD JSI bridge, as JavaScript uses them. */
@RunWith(ProvidersRunner::class)
class FeatureFlagsTest {
    private val backend = BackendServer(File("examples/data.json"))
    private val host = Host(timeoutMillis = 30_000)

    @After
    fun close() = backend.close()

    private fun ld(method: String, args: String = "[]") = host.callBridge("LDModuleJsiBridge", method, Json.parseToJsonElement(args) as JsonArray)

    private fun quotesAskedRealTime(): List<Boolean> =
        backend.requests.filter { it.target.startsWith("/v2/investments/quotes") && it.status == 200 }.map { "realTime=true" in it.target }

    @Test
    fun overridesShowInFlagsAndOverridesAndTheDynamicConfigFollows() {
        val url = backend.start()
        val tokens = backend.signIn()
        host.launch()
        host.callModule("SharedPreferencesHelper", "setItem", Json.parseToJsonElement("""["servicesUrl", "$url"]""") as JsonArray)
        host.callModule("SecureStorage", "store", Json.parseToJsonElement("""["refreshToken", "${tokens.refreshToken}"]""") as JsonArray)
        host.callBridge("AuthManagerModuleJsiBridge", "setAccessTokenAsync", Json.parseToJsonElement("""["${tokens.accessToken}"]""") as JsonArray)
        host.callModule("AuthManager", "setActiveDataset", Json.parseToJsonElement("""["ds-household"]""") as JsonArray)
        assertTrue(host.runUntil { quotesAskedRealTime() == listOf(false) })

        ld("getFlagsFlowSubscribe")
        ld("getFlagOverridesFlowSubscribe")
        assertEquals(Resolved(null), ld("overrideFlagAsync", """["real-time-quotes", "true", false]"""))
        assertEquals(Resolved(null), ld("overrideFlagAsync", """["native-refresh-timeout", "45000", true]"""))
        val flags = host.subscriptions.getValue("LDModuleJsiBridge.getFlagsFlowSubscribe").events
        val overrides = host.subscriptions.getValue("LDModuleJsiBridge.getFlagOverridesFlowSubscribe").events
        assertTrue(host.runUntil { flags.last() == mapOf("real-time-quotes" to "true", "native-refresh-timeout" to "45000") })
        assertEquals(
            mapOf(
                "real-time-quotes" to mapOf("value" to "true", "persist" to false),
                "native-refresh-timeout" to mapOf("value" to "45000", "persist" to true),
            ),
            overrides.last(),
        )

        // The dynamic config follows: the app now asks for real-time quotes, and no longer once cleared
        assertEquals(Resolved(null), host.callBridge("RefreshModuleJsiBridge", "refreshAsync"))
        assertEquals(listOf(false, true), quotesAskedRealTime())
        assertEquals(Resolved(null), ld("clearOverrideAsync", """["real-time-quotes"]"""))
        assertTrue(host.runUntil { flags.last() == mapOf("native-refresh-timeout" to "45000") })
        host.callBridge("RefreshModuleJsiBridge", "refreshAsync")
        assertEquals(listOf(false, true, false), quotesAskedRealTime())

        // A flag is kept in one place only: overriding a persisted one for now replaces it
        ld("overrideFlagAsync", """["native-refresh-timeout", "60000", false]""")
        assertTrue(host.runUntil { overrides.last() == mapOf("native-refresh-timeout" to mapOf("value" to "60000", "persist" to false)) })
    }

    @Test
    fun numberFlagsKeepTheirFractionsAndSize() {
        assertEquals(JsonPrimitive(0.25), LDValue.of(0.25).toJsonElement())
        assertEquals(JsonPrimitive(3.0E10), LDValue.of(3.0E10).toJsonElement())
        assertEquals(JsonPrimitive(3), LDValue.of(3).toJsonElement())
    }

    @Test
    fun identifyPassesTheContextToTheClient() {
        host.launch()
        assertEquals(Resolved(null), ld("identifyAsync", """[{"key": "\"user-1\"", "plan": "\"premium\""}]"""))
        assertEquals("user-1", LDClient.get().context.key)
        assertEquals("premium", LDClient.get().context.getValue("plan").stringValue())
        // Each context value must be JSON text
        assertTrue(ld("identifyAsync", """[{"key": 1}]""") is Rejected)
    }
}
