package com.rensaro.bump

import backend.ServedRequest
import com.rensaro.reactNative.BumpModuleJsiBridge
import com.rensaro.start.ProvidersRunner
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The live change stream through JSI "Bump": the socket to the backend replacement is open while the app
 * is in the foreground with an active dataset and a token, and the server's changes reach the app.
 */
@RunWith(ProvidersRunner::class)
class BumpTest {
    private var app: BumpApp? = null

    @After
    fun close() {
        app?.close()
    }

    private fun start(flags: List<String> = emptyList(), dataset: String? = "ds-household") = BumpApp(flags, dataset).also { app = it }

    /** The websocket auth frames the server got: dataset, token, accepted (200) or not (401). */
    private fun BumpApp.authFrames() = backend.requests.filter { it.method == "WS" }

    @Test
    fun theSocketIsOpenWithADatasetInTheForegroundOnly() = with(start(dataset = null)) {
        val state = bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe)
        state.awaitLast("Disconnected")
        assertEquals(emptyList<String>(), backend.openSockets)
        app.rn("AuthManager", "setActiveDataset", "ds-household")
        state.awaitLast("Authed")
        // The auth frame goes first, with the dataset and the bearer token.
        assertEquals(listOf(ServedRequest("WS", "/ws", null, "ds-household", "Bearer ${app.signIn.accessToken}", 200)), authFrames())
        assertEquals(listOf("ds-household"), backend.openSockets)

        host.background()
        state.awaitLast("Disconnected")
        await({ "open: ${backend.openSockets}" }) { backend.openSockets.isEmpty() }

        host.foreground()
        state.awaitLast("Authed")
        assertEquals(listOf("ds-household"), backend.openSockets)
    }

    @Test
    fun serverChangesAreEmittedAndReachTheLocalData() = with(start(listOf("net-worth-v2-feature", "native-txn-list", "bump-process-txn-updates"))) {
        bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe).awaitLast("Authed")
        val dumps = bump(BumpModuleJsiBridge::getDumpsFlowSubscribe)
        val nudges = bump(BumpModuleJsiBridge::getNudgesFlowSubscribe)
        val netWorth = subscribe("NetWorthModuleJsiBridge", "currentNetWorthFlowSubscribe")
        host.callBridge("TransactionsModuleJsiBridge", "fetchAsync")
        host.callBridge("TransactionsModuleJsiBridge", "setQuery",
            JsonArray(listOf(Json.parseToJsonElement("""{"v": 1, "customersHasNone": false, "projectsHasNone": false, "limit": 100}"""))))
        val ids = subscribe("TransactionsModuleJsiBridge", "transactionIdsFlowSubscribe")
        await({ "$netWorth" }) { (netWorth.events.lastOrNull() as Double?)?.let { it in 3216.49..3216.51 } == true }

        // A balance: a nudge for "accounts", and the balances fetched again.
        backend.update("balances", """{"id": "bal-chk-1215-c", "balanceAmount": 4105.40}""")
        await({ "${netWorth.events}" }) { (netWorth.events.last() as Double) in 3716.49..3716.51 }
        assertEquals("CHANGE_NUDGE" to mapOf("resourceType" to "accounts"), (nudges.events.single() as Map<*, *>).let { it["type"] to it["data"] })

        // A transaction: a nudge for "transactions", and the transactions fetched again.
        backend.update("transactions", """{"id": "txn-new", "payee": "Book Shop", "amount": -24.0, "postedOn": "2026-12-14",
            "accountId": "acc-checking", "source": "ONLINE", "type": "CASH_FLOW", "coa": {"type": "CATEGORY", "id": "cat-household"}}""")
        await({ "${ids.events}" }) { "txn-new" in ids.events.last() as List<*> }
        assertEquals(mapOf("resourceType" to "transactions"), (nudges.events.last() as Map<*, *>)["data"])

        // An account: a dump that carries it.
        backend.update("accounts", """{"id": "acc-card", "name": "Travel Card"}""")
        await({ "${dumps.events}" }) { dumps.events.isNotEmpty() }
        val data = (dumps.events.single() as Map<*, *>)["data"] as Map<*, *>
        assertEquals("accounts", data["resourceType"])
        val account = Json.parseToJsonElement((data["resources"] as List<*>).single() as String).jsonObject
        assertEquals("Travel Card", account["name"]!!.jsonPrimitive.content)
    }

    @Test
    fun anExpiredTokenIsRefreshedFirstARejectedOneAfterwardsAndARefusedRefreshShowsAuthFailed() = with(start()) {
        val state = bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe)
        state.awaitLast("Authed")
        /** The auth frames and token refreshes served after [token] is set, once [done] holds for them. */
        fun handshakes(token: String, done: (List<String>) -> Boolean): List<String> {
            val from = backend.requests.size
            val served = { backend.requests.drop(from).filter { it.method == "WS" || it.target == "/oauth/token" }.map { "${it.method} ${it.status}" } }
            app.jsi("AuthManagerModuleJsiBridge", "setAccessTokenAsync", token)
            await({ "${served()}" }) { done(served()) }
            return served()
        }
        assertEquals(listOf("POST 200", "WS 200"), handshakes(EXPIRED) { "WS 200" in it })
        assertEquals(listOf("WS 401", "POST 200", "WS 200"), handshakes(FORGED) { "WS 200" in it })
        assertEquals("Authed", state.events.last())

        app.rn("SecureStorage", "store", "refreshToken", "revoked")
        assertEquals(listOf("WS 401", "POST 401"), handshakes(FORGED) { state.events.last() == "AuthFailed" })
    }

    @Test
    fun aCloseFromTheServerOpensANewSocket() = with(start()) {
        val state = bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe)
        state.awaitLast("Authed")
        backend.sendToSockets("_CLOSE_")
        // Closed, then (Connected and) Authed on a new socket after 3 s.
        await({ "${state.events}" }) { "Closed" in state.events && state.events.last() == "Authed" }
        assertEquals(2, authFrames().size)
        assertEquals(listOf("ds-household"), backend.openSockets)
    }

    @Test
    fun aBurstOfChangesFasterThanTheAppTakesThemArrivesWholeOnTheSameSocket() = with(start()) {
        bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe).awaitLast("Authed")
        val nudges = bump(BumpModuleJsiBridge::getNudgesFlowSubscribe)
        // The subscription gets the frames that come once its collector runs: a first nudge shows it does.
        await({ "no nudge reached the subscription" }) { send("CHANGE_NUDGE", "tags"); host.runUntil(500) { nudges.events.isNotEmpty() } }
        repeat(500) { send("CHANGE_NUDGE", "categories") }
        val categories = { nudges.events.count { (it as Map<*, *>)["data"] == mapOf("resourceType" to "categories") } }
        await({ "${categories()} of 500" }) { categories() == 500 }
        assertEquals(1, authFrames().size)
    }

    private companion object {
        /** Well-formed tokens not signed by the server: one expired in 2001, one that expires in 2033. */
        const val EXPIRED = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJ1c2VyIiwiZXhwIjoxMDAwMDAwMDAwfQ.x"
        const val FORGED = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJ1c2VyIiwiZXhwIjoyMDAwMDAwMDAwfQ.not-signed-by-the-server"
    }
}
