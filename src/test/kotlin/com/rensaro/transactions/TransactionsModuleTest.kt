/*
 * Drives the transactions native code as the JavaScript app would, through Host, against a local
 * BackendServer loaded from a data file. Before every test, signIn starts the server and launches
 * the app. It then stores the server URL, client id and tokens, and picks the dataset; only after
 * that can a fetch reach the backend. Queries enter through the bridge's setQuery and results come
 * out of flow subscriptions, whose recorded events the helpers read; the React Native module takes
 * the same query as a JSON string. close stops the server after every test.
 */
package com.rensaro.transactions

import backend.BackendServer
import com.rensaro.reactNative.TransactionIdsQuery
import com.rensaro.start.Host
import com.rensaro.start.Host.CallResult
import com.rensaro.start.ProvidersRunner
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

/**
 * RN "TransactionsModule" and its JSI bridge on examples/transactions-data.json (8 transactions t-101..t-108 on
 * acc-checking and acc-card, October to December 2026), after JavaScript's sign-in: settings, tokens, dataset.
 */
@RunWith(ProvidersRunner::class)
class TransactionsModuleTest {
    private val backend = BackendServer(File("examples/transactions-data.json"))
    private val host = Host()
    private val bridge = "TransactionsModuleJsiBridge"

    @Before
    fun signIn() {
        val url = backend.start()
        val signIn = backend.signIn()
        host.launch()
        host.callModule("SharedPreferencesHelper", "setItem", args("servicesUrl", url))
        host.callModule("SharedPreferencesHelper", "setItem", args("clientId", "test-client"))
        host.callModule("SecureStorage", "store", args("refreshToken", signIn.refreshToken))
        host.callBridge("AuthManagerModuleJsiBridge", "setAccessTokenAsync", args(signIn.accessToken))
        host.callBridge("AuthManagerModuleJsiBridge", "setActiveDatasetAsync", args("ds-home"))
    }

    @After
    fun close() = backend.close()

    /**
     * Call arguments are always a JSON array; this wraps each string as a JSON string primitive.
     */
    private fun args(vararg values: String) = JsonArray(values.map { JsonPrimitive(it) })

    /** A query as JavaScript builds it: the required fields, then [fields] (JSON members). */
    private fun query(fields: String = "") = JsonObject(
        Json.parseToJsonElement("""{"v": 1, "customersHasNone": false, "projectsHasNone": false, "limit": 100}""").jsonObject +
            Json.parseToJsonElement("{$fields}").jsonObject
    )

    /** setQuery, then a new ids subscription: its first value. */
    private fun ids(fields: String = ""): Any? {
        // setQuery goes first, so the subscription opened next starts from this query.
        host.callBridge(bridge, "setQuery", JsonArray(listOf(query(fields))))
        // The cast fails if the call did not return a flow; first() is the value already recorded
        // when subscribing, with no waiting.
        return (host.callBridge(bridge, "transactionIdsFlowSubscribe") as CallResult.Flow).events.first()
    }

    /**
     * fetchAsync resolves with null when done; any other result stops the test here.
     */
    private fun fetch() = assertEquals(CallResult.Resolved(null), host.callBridge(bridge, "fetchAsync"))

    /** Waits until the open ids subscription's latest value is [expected]. */
    private fun assertIdsBecome(expected: List<String>) {
        // The subscription is keyed by bridge and method name; getValue throws if none was opened.
        val events = host.subscriptions.getValue("$bridge.transactionIdsFlowSubscribe").events
        // runUntil lets the app work until the condition holds, and if it never does, the message
        // shows the events that did arrive.
        assertTrue("ids: $events", host.runUntil { events.last() == expected })
    }

    @Test
    fun fetchLoadsTheReadModelWhileIsFetchingIsTrue() {
        host.callBridge(bridge, "isFetchingFlowSubscribe")
        fetch()
        // false, true, false and nothing more means the flag rose exactly once for the fetch.
        assertTrue(host.runUntil { host.subscriptions.getValue("$bridge.isFetchingFlowSubscribe").events == listOf(false, true, false) })
        // Only successful requests count, with query strings cut off so that the check doesn't
        // depend on parameters.
        val served = backend.requests.filter { it.status == 200 }.map { it.target.substringBefore('?') }
        assertTrue(served.toString(), served.containsAll(listOf("/transactions", "/categories", "/accounts", "/tags")))
        // Default order is newest first, and all eight rows are present.
        assertEquals(listOf("t-108", "t-107", "t-106", "t-105", "t-104", "t-103", "t-102", "t-101"), ids())
    }

    @Test
    fun queriesFilterByAccountDatesSearchReviewCategoryAndTag() {
        fetch()
        assertEquals(listOf("t-108", "t-107", "t-104", "t-103"), ids(""""accountIds": ["acc-card"]"""))
        assertEquals(listOf("t-106", "t-105", "t-104"), ids(""""dateStart": "2026-11-01", "dateEnd": "2026-11-30""""))
        assertEquals(listOf("t-105", "t-102"), ids(""""searchText": " Market """"))
        assertEquals(listOf("t-103"), ids(""""searchText": "lake""""))
        // A comparison term in searchText filters by amount, as in TransactionFilterExpression,
        // not as plain text.
        assertEquals(listOf("t-108", "t-106", "t-104", "t-101"), ids(""""searchText": ">400""""))
        assertEquals(listOf("t-104"), ids(""""searchText": "nov2026", "accountIds": ["acc-card"]"""))
        assertEquals(listOf("t-105", "t-103", "t-101"), ids(""""isReviewed": true"""))
        assertEquals(listOf("t-108", "t-107", "t-106", "t-104", "t-102"), ids(""""isReviewed": false"""))
        assertEquals(listOf("t-105", "t-102"), ids(""""categoryCoaIds": ["cat-groceries"]"""))
        assertEquals(listOf("t-104", "t-103"), ids(""""tagIds": ["tag-vacation"]"""))
        assertEquals(listOf("t-102"), ids(""""tagIds": ["tag-shared"]"""))
        // The limit applies after sorting, so the oldest two come back.
        assertEquals(listOf("t-101", "t-102"), ids(""""sort": "DATE_OLD_TO_NEW", "limit": 2"""))
    }

    @Test
    fun optimisticRowsShowThenSettleUnderTheServerIdAndAreDeleted() {
        fetch()
        val checking = listOf("t-106", "t-105", "t-102", "t-101")
        assertEquals(checking, ids(""""accountIds": ["acc-checking"]"""))
        // A new row carries only a clientId until the server answers.
        val created = """{"clientId": "local-1", "amount": -12.5, "payee": "Corner Bakery", "postedOn": "2026-12-12", "source": "",
            "type": "", "isDeleted": false, "accountId": "acc-checking", "coaType": "CATEGORY", "coaId": "cat-groceries"}"""
        host.callBridge(bridge, "setOptimisticTransactionsAsync", JsonArray(listOf(Json.parseToJsonElement("[$created]"))))
        assertIdsBecome(listOf("local-1") + checking)
        // The same row with the server id added; resolving it shows t-109 where local-1 was, with
        // no second row.
        val confirmed = created.replace("\"clientId\": \"local-1\"", "\"clientId\": \"local-1\", \"id\": \"t-109\"")
        host.callBridge(bridge, "resolveOptimisticTransactionsAsync", JsonArray(listOf(Json.parseToJsonElement("[$confirmed]"))))
        assertIdsBecome(listOf("t-109") + checking)
        host.callBridge(bridge, "deleteTransactionsByIdsAsync", JsonArray(listOf(Json.parseToJsonElement("""["t-109"]"""))))
        assertIdsBecome(checking)
    }

    @Test
    fun reactNativeTakesTheQueryAsJsonAndMalformedQueriesAreRejected() {
        // Module methods answer with strings: isFetching resolves to "false", not a boolean.
        assertEquals(CallResult.Resolved(null), host.callModule("TransactionsModule", "fetch"))
        assertEquals(CallResult.Resolved("false"), host.callModule("TransactionsModule", "isFetching", JsonArray(listOf(JsonPrimitive("f-1"), JsonNull))))
        val fields = query(""""accountIds": ["acc-card"]""")
        // Lists every field that TransactionIdsQuery declares, null for those that query() left
        // out, so no field is missing from the JSON.
        val full = buildJsonObject { TransactionIdsQuery.serializer().descriptor.elementNames.forEach { put(it, fields[it] ?: JsonNull) } }
        assertEquals(
            CallResult.Resolved("""["t-108","t-107","t-104","t-103"]"""),
            host.callModule("TransactionsModule", "transactionIds", JsonArray(listOf(JsonPrimitive("q-1"), JsonNull, JsonPrimitive(full.toString())))),
        )
        // Truncated JSON must come back as a rejection with a message, not an exception.
        val broken = host.callModule("TransactionsModule", "transactionIds", JsonArray(listOf(JsonPrimitive("q-2"), JsonNull, JsonPrimitive("""{"v": 1, "accountIds": ["""))))
        assertTrue("$broken", broken is CallResult.Rejected && !broken.message.isNullOrBlank())
        // On the bridge path, a string limit throws ClassCastException straight to the caller.
        assertThrows(ClassCastException::class.java) { host.callBridge(bridge, "setQuery", JsonArray(listOf(query(""""limit": "all"""")))) }
    }

    @Test
    fun withTheNativeListOnTheAppWarmsUpAndRefetchesOnABump() {
        // Turns on two flags through the flag bridge and never calls fetch, so the ids must arrive
        // from the warm-up alone.
        listOf("native-txn-list", "bump-process-txn-updates").forEach {
            host.callBridge("LDModuleJsiBridge", "overrideFlagAsync", JsonArray(listOf(JsonPrimitive(it), JsonPrimitive("true"), JsonPrimitive(false))))
        }
        host.callBridge(bridge, "setQuery", JsonArray(listOf(query(""""accountIds": ["acc-card"]"""))))
        host.callBridge(bridge, "transactionIdsFlowSubscribe")
        assertIdsBecome(listOf("t-108", "t-107", "t-104", "t-103"))
        // Changes the backend's data; the test expects the app to refetch after the bump and put
        // t-110 first as the newest.
        backend.update("transactions", """{"id": "t-110", "payee": "Harbor Bistro", "amount": -18.9, "postedOn": "2026-12-14",
            "accountId": "acc-card", "source": "ONLINE", "type": "CASH_FLOW"}""")
        assertIdsBecome(listOf("t-110", "t-108", "t-107", "t-104", "t-103"))
    }
}
