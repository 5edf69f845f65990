package com.rensaro.bump

import com.rensaro.account.AccountDao
import com.rensaro.freeToSpend.db.FreeToSpendDao
import com.rensaro.reactNative.BumpModuleJsiBridge
import com.rensaro.start.ProvidersRunner
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The watchers: a dump is stored as it comes (accounts, free-to-spends); a nudge makes the app fetch the
 * resource again (accounts, free-to-spends, preferences, investments); "accounts" also refetches balances.
 */
@RunWith(ProvidersRunner::class)
class BumpWatchersTest {
    private val app = BumpApp(listOf("net-worth-v2-feature"))

    @After
    fun close() = app.close()

    /** What the server served (method and path) from [action] on, once [wanted] is among it. */
    private fun served(wanted: String, action: () -> Unit): List<String> {
        val from = app.backend.requests.size
        action()
        val served = { app.backend.requests.drop(from).filter { it.status == 200 }.map { "${it.method} ${it.target.substringBefore('?')}" } }
        app.await({ "wanted $wanted, served ${served()}" }) { wanted in served() }
        return served()
    }

    private fun accountNames() = app.app.with<AccountDao, Map<String, String?>> { getAllAccounts().first().associate { it.id to it.name } }

    @Test
    fun dumpsAreStoredAsTheyComeAndNudgesFetchAgain() = with(app) {
        bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe).awaitLast("Authed")

        // An account dump is stored as it is; the balances (and holdings) follow "accounts" with a fetch.
        val afterAccountDump = served("GET /accounts/balances") { backend.update("accounts", """{"id": "acc-card", "name": "Travel Card"}""") }
        assertEquals("Travel Card", accountNames()["acc-card"])
        assertFalse(afterAccountDump.toString(), "GET /accounts" in afterAccountDump)
        served("GET /accounts") { send("CHANGE_NUDGE", "accounts") }

        val fetches = served("GET /v2/investments/holdings") {
            backend.update("freeToSpend", """{"id": "fts-2026-12", "leftToSpendAmount": 700.0}""")
            await({ "not stored" }) { app.with<FreeToSpendDao, Double?> { getFreeToSpend().first().singleOrNull()?.leftToSpendAmount } == 700.0 }
            send("CHANGE_NUDGE", "investment-security")
        }
        assertFalse(fetches.toString(), "GET /free-to-spend" in fetches)
        served("GET /free-to-spend") { send("CHANGE_NUDGE", "free-to-spends") }
        served("GET /v2/preferences") { send("CHANGE_NUDGE", "preference-override") }

        // An account dump with a resource that does not decode stores none of it; the next dump is stored.
        send("CHANGE_DUMP", "accounts", """[{"id": "acc-checking", "type": "BANK", "name": "Renamed"}, {"id": "acc-broken"}]""")
        send("CHANGE_DUMP", "accounts", """[{"id": "acc-card", "type": "CREDIT", "name": "Card"}]""")
        await({ "${accountNames()}" }) { accountNames()["acc-card"] == "Card" }
        assertEquals(mapOf("acc-checking" to "Everyday Checking", "acc-card" to "Card"), accountNames())
    }
}
