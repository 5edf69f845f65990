/*
 * Starts the real application under Robolectric through the Host helper and checks its startup
 * wiring and the native modules that JavaScript calls. The tests cover Koin, Bugsnag and React
 * Native loading; the set of module names; the splash flag and orientation; configuration and
 * intent forwarding; the stored appearance; the helper module's appearance calls, constants and
 * font scale; and SharedPreferencesHelper storage. Each call goes through callModule with JSON
 * arguments built by args.
 */
package com.rensaro.acme

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.bugsnag.android.Bugsnag
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.bridge.ReactContext
import com.rensaro.errors.ErrorReporter
import com.rensaro.start.Host
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(ProvidersRunner::class)
class AppStartTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own Host.
     */
    private val host = Host()

    /**
     * Turns Kotlin values into JSON elements for module calls. Any other type fails the test
     * through error().
     */
    private fun args(vararg values: Any?) = JsonArray(values.map {
        when (it) {
            null -> JsonNull
            is String -> JsonPrimitive(it)
            is Number -> JsonPrimitive(it)
            is Boolean -> JsonPrimitive(it)
            else -> error("unsupported $it")
        }
    })

    /** Calls that JS does not await (setItem, deleteItem, setAppearancePreference) finish in the background. */
    private fun assertEventually(expected: Host.CallResult, call: () -> Host.CallResult) {
        // runUntil repeats the call until it matches or the Host gives up. The final assertEquals
        // then fails with the last result seen.
        var last: Host.CallResult? = null
        host.runUntil { call().also { last = it } == expected }
        assertEquals(expected, last)
    }

    @Test
    fun appBootsWithKoinBugsnagAndEveryNativeModule() {
        // These checks run before launch, so Koin, Bugsnag and React Native must already be loaded
        // when the application is created.
        assertTrue(host.application is MainApplication)
        assertNotNull(GlobalContext.get().get<ErrorReporter>())
        assertTrue(Bugsnag.isStarted())
        assertTrue(ReactNativeApplicationEntryPoint.loaded)
        host.launch()
        // Appearance and DeviceEventManager are taken out before the comparison, so adding or
        // dropping any other module makes the test fail.
        assertEquals(
            setOf(
                "QKAccessibilityHelper", "QKNativeModuleHelper", "SharedPreferencesHelper", "SecureStorage", "FakeError",
                "WidgetManager", "AuthManager", "Biometrics", "NetWorthModule", "TransactionsModule",
            ),
            host.moduleNames().toSet() - setOf("Appearance", "DeviceEventManager"),
        )
    }

    @Test
    fun mainScreenKeepsSplashUntilHiddenAndForwardsConfigurationAndIntents() {
        val activity = host.launch().get()
        // Reflection with isAccessible reads the field whatever its visibility.
        val finished = MainActivity::class.java.getDeclaredField("finishedLoading").apply { isAccessible = true }
        // It stays false until JavaScript asks for the splash screen to be hidden.
        assertFalse(finished.getBoolean(activity))
        host.callModule("QKNativeModuleHelper", "hideSplashScreen")
        assertTrue(finished.getBoolean(activity))

        // In the default configuration the activity locks portrait; tabletsMayRotate checks the
        // sw800dp case.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        // Copies the current configuration and changes only fontScale, to 1.5.
        val newConfig = Configuration(activity.resources.configuration).apply { fontScale = 1.5f }
        activity.onConfigurationChanged(newConfig)
        // The activity must rebroadcast the change as an intent with action
        // onConfigurationChanged; single fails if there are none or several.
        val broadcast = shadowOf(host.application).broadcastIntents.single { it.action == "onConfigurationChanged" }
        assertEquals(1.5f, (broadcast.getParcelableExtra("newConfig", Configuration::class.java))!!.fontScale)

        val deepLink = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("simpl://investments"))
        host.activity!!.newIntent(deepLink)
        // The activity replaces its intent with the delivered one, so dataString now holds the
        // deep link.
        assertEquals("simpl://investments", activity.intent.dataString)
    }

    @Test
    @Config(qualifiers = "sw800dp")
    fun tabletsMayRotate() {
        // With the sw800dp qualifier the activity leaves orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, host.launch().get().requestedOrientation)
    }

    @Test
    fun storedAppearanceIsAppliedAtLaunch() {
        // This is the DataStore from the Koin graph, written before launch so that startup finds
        // the value.
        val dataStore = GlobalContext.get().get<DataStore<Preferences>>()
        runBlocking { dataStore.edit { it[stringPreferencesKey("APPEARANCE_PREFERENCE")] = "dark" } }
        host.launch()
        // A stored "dark" becomes MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun nativeModuleHelperAppearanceAndConstants() {
        host.launch()
        // setColorScheme applies the night mode at once and also emits an event to JavaScript.
        host.callModule("QKNativeModuleHelper", "setColorScheme", args("light"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // The last JS event holds its name first and a map with the colour scheme second.
        val event = host.reactContext.jsEvents.last()
        assertEquals("appearanceChanged", event.args[0])
        assertEquals(mapOf("colorScheme" to "light"), (event.args[1] as com.facebook.react.bridge.WritableMap).toHashMap())

        host.callModule("QKNativeModuleHelper", "setAppearancePreference", args("dark"))
        assertEventually(Resolved(listOf("dark"))) { host.callModule("QKNativeModuleHelper", "getAppearancePreference") }
        // A null argument clears the preference, and the getter then resolves to a list holding
        // null.
        host.callModule("QKNativeModuleHelper", "setAppearancePreference", args(null))
        assertEventually(Resolved(listOf(null))) { host.callModule("QKNativeModuleHelper", "getAppearancePreference") }

        // The default test configuration is not in night mode, so the system setting reads light.
        assertEquals(Resolved("light"), host.callModule("QKNativeModuleHelper", "getSystemDarkModeSetting"))

        // single fails unless exactly one module has this name.
        val helper = host.reactContext.nativeModules.single { it.name == "QKNativeModuleHelper" } as com.facebook.react.bridge.BaseJavaModule
        val constants = helper.constants
        assertEquals(true, constants["isInternal"])
        assertEquals(host.application.getString(R.string.MIXPANEL_TOKEN), constants["mixpanelToken"])
        // Only checks that the start time is positive, not its exact value.
        assertTrue((constants["nativeAppStartTime"] as Long) > 0)
    }

    @Test
    @Config(qualifiers = "ldpi")
    fun accessibilityHelperReportsAndDampsTheFontScale() {
        host.launch()
        // Sets 1.3 directly on the application's configuration, and getCurrentFontScale reports
        // that value.
        host.application.resources.configuration.fontScale = 1.3f
        assertEquals(Resolved(listOf(1.3f)), host.callModule("QKAccessibilityHelper", "getCurrentFontScale"))
        host.callModule("QKAccessibilityHelper", "configureAccessibilityServicesMultiplier")
        // The damped scale is 1.235, which is 0.95 × 1.3, checked to within 0.001.
        assertEquals(1.235f, (host.reactContext as ReactContext).resources.configuration.fontScale, 0.001f)
    }

    @Test
    fun sharedPreferencesHelperStoresReadsAndDeletes() {
        host.launch()
        host.callModule("SharedPreferencesHelper", "setItem", args("servicesUrl", "https://localhost"))
        // An empty key is accepted and stored like any other key.
        host.callModule("SharedPreferencesHelper", "setItem", args("", "empty key"))
        assertEventually(Resolved("https://localhost")) { host.callModule("SharedPreferencesHelper", "getItem", args("servicesUrl")) }
        assertEventually(Resolved("empty key")) { host.callModule("SharedPreferencesHelper", "getItem", args("")) }
        // A null key resolves to null right away, with no polling.
        assertEquals(Resolved(null), host.callModule("SharedPreferencesHelper", "getItem", args(null)))
        // deleteItem also finishes in the background, so the read is polled until it returns null.
        host.callModule("SharedPreferencesHelper", "deleteItem", args("servicesUrl"))
        assertEventually(Resolved(null)) { host.callModule("SharedPreferencesHelper", "getItem", args("servicesUrl")) }
    }
}
