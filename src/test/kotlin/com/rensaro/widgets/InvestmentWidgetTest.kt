/*
 * Places the app's investment widget on a simulated home screen through HomeScreen and checks what
 * it draws, against a BackendServer loaded with investment data. signIn repeats JavaScript's
 * sign-in and can set the active dataset. holdingsFetches counts successful holdings requests, so
 * a refresh shows up as that count rising. The widget's updates run through background work under
 * TestWorkManager's shadow, so the tests wait with passTime or runUntil rather than at fixed
 * points. Analytics uploads and Bugsnag breadcrumbs are read back to confirm what a refresh or a
 * data change also does.
 */
package com.rensaro.widgets

import backend.BackendServer
import com.bugsnag.android.Bugsnag
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.rensaro.acme.R
import com.rensaro.start.HomeScreen
import com.rensaro.start.Host
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import com.rensaro.start.TestWorkManager
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URLDecoder
import java.util.Base64
import java.util.Date
import java.util.concurrent.TimeUnit

/** The investment home-screen widget placed by the launcher, on examples/widgets-data.json. */
@RunWith(ProvidersRunner::class)
@Config(shadows = [TestWorkManager::class])
class InvestmentWidgetTest {
    private val backend = BackendServer(File("examples/widgets-data.json"))
    private val host = Host(timeoutMillis = 30_000)
    private val home = HomeScreen(host)

    @After
    fun close() = backend.close()

    private fun args(vararg values: String) = JsonArray(values.map { JsonPrimitive(it) })

    /** Signed in as JavaScript does it; with [dataset] active, the app has fetched it. */
    private fun signIn(dataset: String?) {
        val url = backend.start()
        val tokens = backend.signIn()
        host.launch()
        host.callModule("SharedPreferencesHelper", "setItem", args("servicesUrl", url))
        host.callModule("SharedPreferencesHelper", "setItem", args("clientId", "example-client"))
        host.callModule("SecureStorage", "store", args("refreshToken", tokens.refreshToken))
        host.callBridge("AuthManagerModuleJsiBridge", "setAccessTokenAsync", args(tokens.accessToken))
        // Set through the React Native module; with null the tokens are stored but no dataset is
        // set, which the widget shows as Tap to sign in.
        if (dataset != null) host.callModule("AuthManager", "setActiveDataset", args(dataset))
    }

    /**
     * Counts only 200 responses whose target starts with the holdings path, query strings
     * included.
     */
    private fun holdingsFetches() = backend.requests.count { it.target.startsWith("/v2/investments/holdings") && it.status == 200 }

    @Test
    fun showsTheDaysChangeAndTopMoversWithTheirLinksAndItsRefreshButtonRefreshesAndIsTracked() {
        signIn("ds-invest")
        val id = home.add(260, 300)
        // The refresh started by placing the widget has ended once the button is back
        assertTrue(home.passTime(20_000) { "(0.57%)" in home.texts(id) && "[Refresh]" in home.texts(id) })
        val texts = home.texts(id)
        // Index 2 is left out here because it differs from run to run; it is later compared with
        // the tracked last_widget_refresh property.
        assertEquals(listOf("Investments", "[Refresh]"), texts.take(2))
        // Change and total agree with the change over the earlier value: 20 / (3,520 − 20) ≈
        // 0.57%. Movers are ordered by percentage, from +4% down to -3%.
        assertEquals(
            listOf(
                "\$3,520.00", "[Increasing]", "+\$20.00", "(0.57%)",
                "AAA", "\$1,040.00", "Alpha Growth Fund", "+4.00%",
                "CCC", "\$1,010.00", "Gamma Bond Index", "+1.00%",
                "BBB", "\$970.00", "Beta Industries", "-3.00%",
            ),
            texts.drop(3),
        )

        // A mover opens its page in the app
        home.tap(id, "CCC")
        // Tapping a mover starts an activity whose data URI names the symbol and the widget it
        // came from.
        assertEquals("simpl://investments/CCC?fromWidget=investmentWidget", shadowOf(host.application).nextStartedActivity.dataString)

        // The analytics library delivers to a server on loopback
        val analytics = MockWebServer().apply {
            // Answers every upload the same way, so the library's requests can be read back from
            // the server.
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse.Builder().body("1").build()
            }
            start()
        }
        // The library's instance is pointed at the loopback server before the tap, so the
        // refresh's event is sent there.
        val mixpanel = MixpanelAPI.getInstance(host.application, host.application.getString(R.string.MIXPANEL_TOKEN), true)
        mixpanel.setServerURL(analytics.url("/").toString().trimEnd('/'))
        // Taken before the tap, so only fetches that the tap caused raise the count.
        val fetchesBefore = holdingsFetches()
        home.tap(id, "Refresh")
        assertTrue(home.passTime(20_000) { holdingsFetches() > fetchesBefore })

        mixpanel.flush()
        // Takes up to five requests, ten seconds each, and turns each data form field into JSON
        // text by URL-decoding and then Base64-decoding it. The first one that names the event is
        // kept.
        val tracked = generateSequence { analytics.takeRequest(10, TimeUnit.SECONDS) }.take(5)
            .map { String(Base64.getDecoder().decode(URLDecoder.decode(it.body!!.utf8().substringAfter("data=").substringBefore('&'), "UTF-8"))) }
            .firstOrNull { "manualWidgetRefresh" in it }
        analytics.close()
        // The event's property must equal the text shown at index 2 before the tap.
        assertTrue(tracked, tracked!!.contains("\"last_widget_refresh\":\"${texts[2]}\""))
    }

    @Test
    fun showsWhatIsMissing() {
        signIn(null)
        val id = home.add(260, 300)
        assertEquals(listOf("Tap to sign in"), home.texts(id))

        host.callModule("AuthManager", "setActiveDataset", args("ds-cash"))
        assertTrue(home.passTime(20_000) { "No investment accounts added" in home.texts(id) })

        host.callModule("AuthManager", "setActiveDataset", args("ds-new"))
        assertTrue(home.passTime(20_000) { "No movers yet" in home.texts(id) })
    }

    @Test
    fun aChangeInHoldingsUpdatesTheWidgetAndLeavingTheAppRefreshes() {
        signIn("ds-invest")
        val id = home.add(260, 300)
        assertTrue(home.passTime(20_000) { "\$3,520.00" in home.texts(id) })

        // Taken before the change, so the breadcrumb check accepts only breadcrumbs from this
        // update.
        val changed = Date()
        backend.update("holdings", """{"id": "h-aaa", "quantity": 20}""", "ds-invest")
        // A quantity of 20 doubles AAA from $1,040 to $2,080, and the total rises by the same
        // $1,040 to $4,560.
        assertTrue(home.passTime(20_000) { "\$4,560.00" in home.texts(id) })
        assertTrue(listOf("+\$60.00", "(1.33%)", "\$2,080.00").all { it in home.texts(id) })
        assertTrue(Bugsnag.getBreadcrumbs().any { it.message == "Detected change updating widgets" && !it.timestamp.before(changed) })

        // Leaving the app refreshes the data behind the widget
        val fetches = holdingsFetches()
        // Leaving the app must start a new holdings fetch.
        host.background()
        assertTrue(host.runUntil { holdingsFetches() > fetches })
    }

    @Test
    fun widgetManagerListsThePlacedWidgetsAndReloadsThem() {
        host.launch()
        // With no widgets placed, the call resolves to null rather than an empty string.
        assertEquals(Resolved(null), host.callModule("WidgetManager", "getActiveWidgets"))
        val first = home.add(150, 150)
        home.add(260, 300)
        // One name per placed widget, joined with a comma and a space, the same through both
        // paths.
        assertEquals(Resolved("InvestmentWidget, InvestmentWidget"), host.callModule("WidgetManager", "getActiveWidgets"))
        assertEquals(Resolved("InvestmentWidget, InvestmentWidget"), host.callBridge("WidgetManagerModuleJsiBridge", "getActiveWidgetsAsync"))

        // The widgets show what they showed; a reload draws them again
        val drawn = home.view(first)
        assertEquals(Resolved(null), host.callModule("WidgetManager", "reloadWidgets"))
        // Identity comparison: a redraw yields a new view object whether or not its content
        // changed.
        assertTrue(home.passTime(10_000) { home.view(first) !== drawn })
        assertEquals(Resolved(null), host.callBridge("WidgetManagerModuleJsiBridge", "reloadWidgetsAsync"))
    }
}
