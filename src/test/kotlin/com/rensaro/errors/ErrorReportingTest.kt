package com.rensaro.errors

import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Event
import com.rensaro.start.Host
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

/** The debug menu's error triggers, as recorded by the error reporter (the real Bugsnag client). */
@RunWith(ProvidersRunner::class)
class ErrorReportingTest {
    private val host = Host()
    private val events = CopyOnWriteArrayList<Event>()

    private fun launch() {
        host.launch()
        Bugsnag.addOnError { events += it; true }
    }

    @Test
    fun fakeBreadcrumbAndErrorReachBugsnagWithTheFeatureFlags() {
        launch()
        host.callBridge("LDModuleJsiBridge", "overrideFlagAsync", Json.parseToJsonElement("""["real-time-quotes", "true", false]""") as JsonArray)
        // A flag the reports leave out
        host.callBridge("LDModuleJsiBridge", "overrideFlagAsync", Json.parseToJsonElement("""["investment-widget-logos", "false", false]""") as JsonArray)
        // Waits until an error report would carry the flag (the probe report itself is dropped)
        assertTrue(host.runUntil { var flagged = false; Bugsnag.notify(Exception("probe")) { flagged = it.featureFlags.any { f -> f.name == "real-time-quotes" }; false }; flagged })

        val before = Date()
        assertEquals(Resolved(null), host.callModule("FakeError", "triggerFakeBreadcrumb"))
        val breadcrumb = Bugsnag.getBreadcrumbs().last { it.message == "Fake breadcrumb from debug menu" }
        assertFalse(breadcrumb.timestamp.before(before))
        assertEquals(com.bugsnag.android.BreadcrumbType.MANUAL, breadcrumb.type)
        assertEquals(true, breadcrumb.metadata?.get("isNative"))

        assertEquals(Resolved(null), host.callModule("FakeError", "triggerFakeError"))
        val event = events.single { it.errors.first().errorClass == "java.lang.Error" }
        assertEquals("Fake error triggered from debug menu", event.errors.single().errorMessage)
        assertFalse(event.isUnhandled)
        assertEquals(true, event.getMetadata("custom", "isNative"))
        assertEquals(mapOf("real-time-quotes" to "true"), event.featureFlags.associate { it.name to it.variant })
    }

    @Test
    fun unhandledErrorIsRaisedOutsideTheCall() {
        launch()
        assertEquals(Resolved(null), host.callModule("FakeError", "triggerUnhandledError"))
        assertTrue(host.runUntil { events.any { it.errors.first().errorClass == "java.lang.Error" } })
        val event = events.single { it.errors.first().errorClass == "java.lang.Error" }
        assertTrue(event.isUnhandled)
        assertEquals("Fake unhandled error triggered from debug menu", event.errors.single().errorMessage)
    }
}
