/*
 * Runs the app through its bump flow and checks that the dataset preference NAME follows the
 * server and change dumps into storage. From storage it decides which balance type net worth sums.
 * Each test first waits for the Authed state, then changes the preference, and polls with await
 * until the store or the subscribed net worth shows the change.
 */
package com.rensaro.preferencesV2

import com.rensaro.bump.BumpApp
import com.rensaro.reactNative.BumpModuleJsiBridge
import com.rensaro.start.ProvidersRunner
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The "sAccountsBankBalance" preference follows the server's changes, and with it the balance type net worth uses. */
@RunWith(ProvidersRunner::class)
class PreferencesV2Test {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh app and backend, and
     * close releases them after it.
     */
    private val app = BumpApp(listOf("net-worth-balance-preference"))

    @After
    fun close() = app.close()

    /**
     * Takes the current stored value once from the repository's flow.
     */
    private fun stored() = app.app.with<PreferencesV2Repository, PreferenceV2?> { preference(NAME).first() }
    private fun mode() = app.app.with<PreferenceV2Values, BankBalancePreference> { accountsBankBalance.first() }

    @Test
    fun aPreferenceChangeSwitchesTheBalanceTypeOfNetWorth() = with(app) {
        bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe).awaitLast("Authed")
        // The first expected total is 3605.40 - 388.90 = 3216.50, with the CURRENT figure. It is
        // checked within a window because the sum is a double.
        val netWorth = subscribe("NetWorthModuleJsiBridge", "currentNetWorthFlowSubscribe")
        // Checking 3605.40 CURRENT (with pending) or 3655.40 ONLINE, the card -388.90.
        await({ "${netWorth.events}" }) { (netWorth.events.lastOrNull() as Double?)?.let { it in 3216.49..3216.51 } == true }
        // BALANCES_NOT_PENDING switches to the ONLINE figure: 3655.40 - 388.90 = 3266.50.
        backend.update("preferences", """{"name": "$NAME", "value": "BALANCES_NOT_PENDING"}""")
        await({ "${netWorth.events}" }) { (netWorth.events.last() as Double) in 3266.49..3266.51 }
    }

    @Test
    fun dumpsMergeIntoTheStoredPreference() = with(app) {
        bump(BumpModuleJsiBridge::getBumpStateFlowSubscribe).awaitLast("Authed")
        // The preference as the server first serves it: USER type, STRING data, no label, dataset
        // scope.
        val fetched = PreferenceV2(NAME, NAME, false, PreferenceType.USER, PreferenceDataType.STRING, null, "BALANCES_WITH_PENDING", PreferenceScope.DATASET)
        assertEquals(fetched, stored())

        // Fields the dump lacks keep their stored values; "preferenceName" names it.
        send("CHANGE_DUMP", "preference-override", """[{"preferenceName": "$NAME", "value": "BALANCES_NOT_PENDING", "label": "Bank balance"}]""")
        // Dumps apply asynchronously, so the check polls. Only value and label change, because the
        // dump carries nothing else.
        await({ "${stored()}" }) { stored() == fetched.copy(value = "BALANCES_NOT_PENDING", label = "Bank balance") }
        assertEquals(BankBalancePreference.BALANCES_NOT_PENDING, mode())

        // A value that names no mode gives the default.
        send("CHANGE_DUMP", "preference-override", """[{"name": "$NAME", "value": "balances_not_pending"}]""")
        await({ "${stored()}" }) { stored()?.value == "balances_not_pending" }
        // The mode match is case-sensitive. The lowercase text is stored as it is, yet the mode
        // falls back to BALANCES_WITH_PENDING.
        assertEquals(BankBalancePreference.BALANCES_WITH_PENDING, mode())

        // Entries without a name are left out, the rest applied: here a deletion.
        send("CHANGE_DUMP", "preference-override", """[{"value": "x"}, {"name": " ", "value": "y"}, {"name": "$NAME", "isDeleted": true}]""")
        // The deletion removes the stored preference entirely, so the repository reports null.
        await({ "${stored()}" }) { stored() == null }
    }

    private companion object {
        const val NAME = "sAccountsBankBalance"
    }
}
