package com.rensaro.biometrics

import android.os.Looper
import android.view.WindowManager
import backend.BackendServer
import com.rensaro.start.BiometricSensor
import com.rensaro.start.Host
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import com.rensaro.start.VirtualClock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.Duration

@RunWith(ProvidersRunner::class)
@Config(shadows = [VirtualClock::class])
class BiometricsTest {
    private val backend = BackendServer(File("examples/data.json"))
    private val host = Host()
    private val sensor = BiometricSensor(host)

    @After
    fun close() = backend.close()

    private fun args(vararg values: Any?) = JsonArray(values.map {
        when (it) {
            null -> JsonNull
            is String -> JsonPrimitive(it)
            is Boolean -> JsonPrimitive(it)
            else -> JsonPrimitive(it as Number)
        }
    })

    /** The app as JavaScript leaves it after sign-in: backend, tokens and an active dataset. */
    private fun signIn() {
        val url = backend.start()
        val tokens = backend.signIn()
        host.launch()
        host.callModule("SharedPreferencesHelper", "setItem", args("servicesUrl", url))
        host.callModule("SharedPreferencesHelper", "setItem", args("clientId", "example-client"))
        host.callModule("SecureStorage", "store", args("refreshToken", tokens.refreshToken))
        host.callBridge("AuthManagerModuleJsiBridge", "setAccessTokenAsync", args(tokens.accessToken))
        host.callModule("AuthManager", "setActiveDataset", args("ds-household"))
    }

    private fun rn(method: String, vararg values: Any?) = host.callModule("Biometrics", method, args(*values))
    private fun jsi(method: String, vararg values: Any?) = host.callBridge("BiometricsModuleJsiBridge", method, args(*values))
    private fun events(subscription: String) = host.subscriptions.getValue("BiometricsModuleJsiBridge.$subscription").events

    private fun awaitLast(subscription: String, value: Any?) =
        assertTrue("$subscription: ${events(subscription)}", host.runUntil { events(subscription).lastOrNull() == value })

    private fun secure(): Boolean {
        host.idle(200)
        return host.activity!!.get().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
    }

    /** The user leaves the app for [seconds] and comes back. */
    private fun away(seconds: Long) {
        host.background()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        host.foreground()
    }

    private fun enable() {
        sensor.answer(true)
        assertEquals(Resolved(true), jsi("setEnabledAsync", true))
    }

    @Test
    fun switchingTheLockTakesASuccessfulPromptAndTheWindowFollows() {
        signIn()
        assertEquals(Resolved(false), rn("getIsEnabled"))
        assertFalse(secure())

        sensor.answer(false)
        assertEquals(Resolved(false), rn("setEnabled", true))
        assertEquals(Resolved("false"), rn("isEnabled", "enabled", null))
        sensor.answer(true)
        assertEquals(Resolved(true), rn("setEnabled", true))
        assertEquals(Resolved("true"), rn("isEnabled", "enabled", "false"))
        assertTrue(secure())

        sensor.answer(false)
        assertEquals(Resolved(false), rn("setEnabled", false))
        assertEquals(Resolved(true), rn("getIsEnabled"))
        sensor.answer(true)
        assertEquals(Resolved(true), rn("setEnabled", false))
        assertEquals(Resolved(false), jsi("getIsEnabledAsync"))
        assertFalse(secure())
    }

    @Test
    fun durationOptionsNeedTheLockOnAndFollowEachChoice() {
        signIn()
        assertEquals(Resolved(false), jsi("setDurationOptionAsync", 1))
        enable()
        jsi("durationOptionFlowSubscribe")
        for (option in listOf(1, 2, 0)) assertEquals(Resolved(true), jsi("setDurationOptionAsync", option))
        awaitLast("durationOptionFlowSubscribe", 0.0)
        assertEquals(listOf(0.0, 1.0, 2.0, 0.0), events("durationOptionFlowSubscribe"))
        assertEquals(Resolved("0"), rn("durationOption", "duration", null))
    }

    @Test
    fun theLockFollowsTimeAwayAndOnlyASuccessfulPromptLiftsIt() {
        signIn()
        enable()
        jsi("isLockedFlowSubscribe")
        jsi("isPromptingFlowSubscribe")

        away(0)
        awaitLast("isPromptingFlowSubscribe", true)
        assertEquals(true, events("isLockedFlowSubscribe").last())
        sensor.answer(true)
        awaitLast("isLockedFlowSubscribe", false)

        assertEquals(Resolved(true), rn("setDurationOption", 1))
        away(30)
        awaitLast("isLockedFlowSubscribe", false)
        assertFalse(sensor.prompting())

        away(90)
        awaitLast("isPromptingFlowSubscribe", true)
        sensor.answer(false)
        awaitLast("isPromptingFlowSubscribe", false)
        assertEquals(true, events("isLockedFlowSubscribe").last())

        sensor.answer(true)
        assertEquals(Resolved(true), rn("prompt"))
        awaitLast("isLockedFlowSubscribe", false)
    }

    @Test
    fun withoutAnActiveDatasetTheAppIsNotLocked() {
        host.launch()
        enable()
        jsi("isLockedFlowSubscribe")
        away(90)
        host.idle(500)
        assertFalse(sensor.prompting())
        assertEquals(false, events("isLockedFlowSubscribe").last())
    }

    @Test
    fun canPromptFollowsEnrolledBiometricsOnReturn() {
        host.launch()
        jsi("canPromptFlowSubscribe")
        assertEquals(Resolved("true"), rn("canPrompt", "can", null))
        sensor.enrol(false)
        away(1)
        awaitLast("canPromptFlowSubscribe", false)
        assertEquals(Resolved("false"), rn("canPrompt", "can", "true"))
    }

}
