/*
 * Drives NetWorthModule through both the React Native module path and the JSI bridge against one
 * fixed dataset. It checks the figures the module derives: current net worth, change over a range,
 * daily or monthly series, the asset and liability breakdown, the grouped table and the insights
 * ratio. Each test calls start, with flag overrides if it needs them, and the @After close stops
 * the backend. Module results come back as JSON text from rn, and bridge events as Kotlin maps and
 * lists, so checks use the small JSON accessors or plain equality.
 */
package com.rensaro.netWorth

import com.rensaro.netWorth.NetWorthApp.Companion.account
import com.rensaro.netWorth.NetWorthApp.Companion.args
import com.rensaro.netWorth.NetWorthApp.Companion.balance
import com.rensaro.netWorth.NetWorthApp.Companion.day
import com.rensaro.netWorth.NetWorthApp.Companion.today
import com.rensaro.start.Host
import com.rensaro.start.ProvidersRunner
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * NetWorthModule through React Native and JSI. The data: a checking account (an asset) and a credit card (a
 * liability); the dataset was created 30 days ago, after the oldest balance (70 days ago).
 *   checking: 1000 (70 days ago), 2000 (40), 3000 (10; ONLINE 2100 and 3300 beside the CURRENT ones)
 *   card:     -500 (70 days ago), -800 (20)
 * So today: 2200 (checking alone 3000); 30 days ago: 2000 - 500 = 1500.
 */
@RunWith(ProvidersRunner::class)
class NetWorthModuleTest {
    /**
     * Assigned by start in each test, so every test must call start before close runs.
     */
    private lateinit var app: NetWorthApp

    private fun start(flags: Map<String, String> = emptyMap()) {
        // CURRENT and ONLINE balances differ on the same days. The asserted totals therefore show
        // that only CURRENT balances are summed here.
        app = NetWorthApp(
            listOf(account("chk", "BANK", "CHECKING"), account("card", "CREDIT", "CREDIT_CARD")),
            listOf(
                balance("chk", "CURRENT", 1000.0, 70), balance("chk", "CURRENT", 2000.0, 40), balance("chk", "ONLINE", 2100.0, 40),
                balance("chk", "CURRENT", 3000.0, 10), balance("chk", "ONLINE", 3300.0, 10),
                balance("card", "CURRENT", -500.0, 70), balance("card", "CURRENT", -800.0, 20),
            ),
            flags = flags,
        )
    }

    @After
    fun close() = app.close()

    /**
     * These accessors throw on a null element or a missing key, so a missing field fails the test.
     */
    private val JsonElement?.o get() = this!!.jsonObject
    private fun JsonElement?.num(key: String) = o[key]!!.jsonPrimitive.double
    private fun JsonElement?.list(key: String) = o[key]!!.jsonArray

    @Test
    fun fetchStoresAccountsAndBalancesAndMarksThemSynced() {
        start(flags = mapOf("native-background-sync" to "false"))  // so choosing the dataset fetches nothing
        assertEquals("false", app.rn("hasSynced", "fetch-synced", null).toString())
        // Counting from here keeps only the requests that fetch itself makes.
        val before = app.backend.requests.size
        assertEquals(null, app.rn("fetch"))
        // Query strings are cut off and the websocket path is removed, so only the REST endpoints
        // that fetch hits are compared, as a set.
        assertEquals(setOf("/accounts", "/accounts/balances"), app.backend.requests.drop(before).map { it.target.substringBefore('?') }.toSet() - "/ws")
        assertEquals("true", app.rn("hasSynced", "fetch-synced", "false").toString())
        assertEquals("false", app.rn("isFetching", "fetch-fetching", null).toString())
        // The last argument is a filter in JSON text. The text null means all accounts: 3000 for
        // checking minus 800 for the card gives 2200. The one-id array gives checking's 3000
        // alone.
        assertEquals(2200.0, app.rn("currentNetWorth", "fetch-all", null, "null")!!.jsonPrimitive.double, 0.0)
        assertEquals(3000.0, app.rn("currentNetWorth", "fetch-chk", null, "[\"chk\"]")!!.jsonPrimitive.double, 0.0)
    }

    @Test
    fun netWorthAndBreakdownOverTimeCarryEachBalanceDayByDayOverTheRange() {
        start()
        // The range name is passed as JSON text, quotes included, just like the filter.
        val days = app.rn("netWorthOverTime", "overTime-30d", null, "null", "\"LAST_30_DAYS\"")
        assertEquals("\"DAY\"", days.o["timeStep"].toString())
        val values = days.list("values").associate { it.o["date"]!!.jsonPrimitive.content to it.num("netWorth") }
        // LAST_30_DAYS starts 30 days before today and includes today, so there are 31 daily
        // points.
        assertEquals(31, values.size)
        // Carry-forward traced: checking's 2000 and the card's -500 hold until 21 days ago. The
        // card's -800 at 20 days ago gives 1200, and checking's 3000 at 10 days ago gives 2200.
        assertEquals(listOf(1500.0, 1500.0, 1200.0, 1200.0, 2200.0, 2200.0),
            listOf(30, 21, 20, 11, 10, 0).map { values.getValue(day(it).toString()) })

        // Twelve month ends and today; before the oldest balance an account counts 0.
        val months = app.rn("netWorthOverTime", "overTime-12m-card", null, "[\"card\"]", "\"LAST_12_MONTHS\"")
        assertEquals("\"MONTH\"", months.o["timeStep"].toString())
        assertEquals(13, months.list("values").size)
        // The last point is today's -800, since only the card is in the filter.
        assertEquals(listOf(0.0, -800.0), listOf(months.list("values").first(), months.list("values").last()).map { it.num("netWorth") })

        val breakdown = app.rn("breakdownOverTime", "breakdown-6m", null, "null", "\"LAST_6_MONTHS\"")
        assertEquals("\"MONTH\"", breakdown.o["timeStep"].toString())
        val last = breakdown.list("data").last()
        assertEquals(today.toString(), last.o["date"]!!.jsonPrimitive.content)
        // Today's point: the asset side is checking's 3000, the liability side is the card's -800,
        // and netWorth is their sum.
        assertEquals(listOf(3000.0, -800.0, 2200.0), listOf("asset", "liability", "netWorth").map { last.num(it) })
        // Six months back neither account has a balance yet, so the first point is zero on both
        // sides.
        assertEquals(listOf(0.0, 0.0), listOf("asset", "liability").map { breakdown.list("data").first().num(it) })
    }

    @Test
    fun changeBreakdownTableAndInsightsFollowTheFilterAndTheRange() {
        start()
        val change = app.rn("netWorthChange", "change-30d", null, "null", "\"LAST_30_DAYS\"")
        // 30 days ago the total was 1500 and today it is 2200, so the difference is 700 and the
        // pct is 700 / 1500 × 100 ≈ 46.667.
        assertEquals(700.0, change.num("difference"), 0.0)
        assertEquals(46.667, change.num("pct"), 0.001)
        // Checking alone goes from 2000 to 3000: a difference of 1000, which is 50 percent.
        assertEquals(listOf(1000.0, 50.0), app.rn("netWorthChange", "change-30d-chk", null, "[\"chk\"]", "\"LAST_30_DAYS\"").let { listOf(it.num("difference"), it.num("pct")) })
        // ALL_DATES starts at the oldest balance (70 days ago: 500), which is older than the dataset.
        assertEquals(listOf(1700.0, 340.0), app.rn("netWorthChange", "change-all", null, "null", "\"ALL_DATES\"").let { listOf(it.num("difference"), it.num("pct")) })
        // Before any balance the start is 0: no percentage.
        assertEquals(JsonNull, app.rn("netWorthChange", "change-12m", null, "null", "\"LAST_12_MONTHS\"").o["pct"])

        // With only checking in the filter, the card row is still listed but marked excluded. The
        // liabilities summaries count it as 0, while its own row keeps -800, a diff of -300 from
        // -500, and -60 percent.
        val table = app.rn("breakdownTable", "table-30d-chk", null, "[\"chk\"]", "\"LAST_30_DAYS\"")
        assertEquals(
            Json.parseToJsonElement("""{"assets":{"summary":{"total":3000.0,"diff":1000.0,"pct":50.0},"accountGroups":[{"title":"Cash & Checking",
                "summary":{"total":3000.0,"diff":1000.0,"pct":50.0},"accounts":[{"summary":{"total":3000.0,"diff":1000.0,"pct":50.0},"accountId":"chk","excluded":false}]}]},
                "liabilities":{"summary":{"total":0.0,"diff":0.0,"pct":null},"accountGroups":[{"title":"Credit","summary":{"total":0.0,"diff":0.0,"pct":null},
                "accounts":[{"summary":{"total":-800.0,"diff":-300.0,"pct":-60.0},"accountId":"card","excluded":true}]}]}}"""),
            table,
        )

        // insights takes no range. A ratio of 27 matches 800 of debt over 3000 of assets as a
        // rounded percentage (26.7 rounds to 27). With the card alone the ratio is 100, and with
        // checking alone it is 0.
        assertEquals(
            Json.parseToJsonElement("""{"ratio":27,"assets":{"total":3000.0,"groups":[{"group":"CashAndChecking","title":"Cash & Checking","total":3000.0}]},
                "debt":{"total":-800.0,"groups":[{"group":"Credit","title":"Credit","total":-800.0}]}}"""),
            app.rn("insights", "insights-all", null, "null"),
        )
        assertEquals(100, app.rn("insights", "insights-card", null, "[\"card\"]").num("ratio").toInt())

        // Called on host directly so the rejection can be checked, because rn would fail the test
        // on it.
        val unknown = app.host.callModule("NetWorthModule", "netWorthChange", args("change-bad", null, "null", "\"LAST_2_DAYS\""))
        assertTrue("$unknown", unknown is Host.CallResult.Rejected && unknown.message!!.contains("LAST_2_DAYS"))
    }

    @Test
    fun jsiBridgeFetchesAndItsSubscriptionsFollowTheFilterAndTheDateRange() {
        // With background sync off, choosing the dataset fetches nothing, so the isFetching flow
        // starts at false.
        start(flags = mapOf("native-background-sync" to "false"))
        val bridge = "NetWorthModuleJsiBridge"
        // Gives the events of a subscription already made. getValue throws if that method was
        // never subscribed.
        fun events(method: String) = app.host.subscriptions.getValue("$bridge.$method").events
        // Subscribing before fetchAsync lets the flow record its starting false and both changes.
        app.host.callBridge(bridge, "isFetchingFlowSubscribe")
        assertEquals(Host.CallResult.Resolved(null), app.host.callBridge(bridge, "fetchAsync"))
        assertTrue(app.host.runUntil { events("isFetchingFlowSubscribe") == listOf(false, true, false) })
        // Subscribed after the fetch, so the first event is already true.
        assertEquals(true, (app.host.callBridge(bridge, "hasSyncedFlowSubscribe") as Host.CallResult.Flow).events.first())

        // The range is set before the subscriptions, so each flow's first event already uses
        // LAST_30_DAYS and all accounts.
        app.host.callBridge(bridge, "setDateRange", args("LAST_30_DAYS"))
        for (method in listOf("currentNetWorth", "netWorthChange", "netWorthOverTime", "breakdownOverTime", "breakdownTable", "insights")) {
            app.host.callBridge(bridge, "${method}FlowSubscribe")
        }
        assertEquals(2200.0, events("currentNetWorthFlowSubscribe").first())
        // The bridge gives Kotlin values, and Map equality compares doubles exactly. So the
        // expected pct is computed the same way, 700 / 1500 × 100, and not written as a rounded
        // literal.
        assertEquals(mapOf("difference" to 700.0, "pct" to 700.0 / 1500 * 100), events("netWorthChangeFlowSubscribe").first())
        val overTime = events("netWorthOverTimeFlowSubscribe").first() as Map<*, *>
        assertEquals("DAY" to 31, overTime["timeStep"] to (overTime["values"] as List<*>).size)
        assertEquals(mapOf("date" to today.toString(), "asset" to 3000.0, "liability" to -800.0, "netWorth" to 2200.0),
            ((events("breakdownOverTimeFlowSubscribe").first() as Map<*, *>)["data"] as List<*>).last())
        assertEquals(mapOf("total" to -800.0, "diff" to -300.0, "pct" to -60.0),
            ((events("breakdownTableFlowSubscribe").first() as Map<*, *>)["liabilities"] as Map<*, *>)["summary"])
        // Here the ratio arrives as an Int, while the JSON path gives it as a number.
        assertEquals(27, (events("insightsFlowSubscribe").first() as Map<*, *>)["ratio"])

        app.host.callBridge(bridge, "setAccountFilter", args(listOf("chk")))
        // A filter change reaches subscribers asynchronously. So the test waits until each flow's
        // last event shows checking alone: 3000, a change of 1000 at 50 percent, and a ratio of 0
        // because there is no debt.
        assertTrue(app.host.runUntil {
            events("currentNetWorthFlowSubscribe").last() == 3000.0 &&
                events("netWorthChangeFlowSubscribe").last() == mapOf("difference" to 1000.0, "pct" to 50.0) &&
                (events("insightsFlowSubscribe").last() as Map<*, *>)["ratio"] == 0
        })
        app.host.callBridge(bridge, "setDateRange", args("ALL_DATES"))
        // ALL_DATES with checking alone starts at its oldest balance, 1000: 3000 - 1000 = 2000,
        // which is 200 percent.
        assertTrue(app.host.runUntil { events("netWorthChangeFlowSubscribe").last() == mapOf("difference" to 2000.0, "pct" to 200.0) })

        // Unlike the module, the bridge throws from the call itself, so the message is read from
        // the caught exception.
        val unknown = runCatching { app.host.callBridge(bridge, "setDateRange", args("LAST_2_DAYS")) }.exceptionOrNull()
        assertEquals("Unknown DateRange: LAST_2_DAYS", unknown?.message)
    }
}
