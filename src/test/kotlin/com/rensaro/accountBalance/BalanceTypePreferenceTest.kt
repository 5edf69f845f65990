/*
 * Runs the net-worth code with four accounts, each holding CURRENT and ONLINE balances for the
 * same day, and checks which balance counts. It reads current net worth, turns the flag on through
 * the bridge and reads it again. It then checks the last point of a 30-day breakdown.
 */
package com.rensaro.accountBalance

import com.rensaro.netWorth.NetWorthApp
import com.rensaro.netWorth.NetWorthApp.Companion.account
import com.rensaro.netWorth.NetWorthApp.Companion.args
import com.rensaro.netWorth.NetWorthApp.Companion.balance
import com.rensaro.start.ProvidersRunner
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Which balance of a day counts: manual accounts take CURRENT, investment and loan accounts ONLINE, the
 * others CURRENT unless the "net-worth-balance-preference" flag is on, when the preference
 * "sAccountsBankBalance" decides (BALANCES_NOT_PENDING: ONLINE). A day without the preferred type uses the
 * type it has.
 */
@RunWith(ProvidersRunner::class)
class BalanceTypePreferenceTest {
    @Test
    fun eachAccountTakesItsPreferredBalanceTypeOfTheDay() {
        NetWorthApp(
            listOf(
                account("chk", "BANK", "CHECKING"), account("card", "CREDIT", "CREDIT_CARD"),
                account("house", "REAL_ESTATE", "HOUSE", manual = true), account("mortgage", "LOAN", "MORTGAGE"),
            ),
            listOf(
                balance("chk", "CURRENT", 3000.0, 10), balance("chk", "ONLINE", 3300.0, 10), balance("card", "CURRENT", -800.0, 10),
                balance("house", "ONLINE", 90000.0, 10), balance("house", "CURRENT", 100000.0, 10),
                balance("mortgage", "CURRENT", -50000.0, 10), balance("mortgage", "ONLINE", -49000.0, 10),
            ),
            preferences = listOf("""{"name": "sAccountsBankBalance", "dataType": "STRING", "value": "BALANCES_NOT_PENDING"}"""),
        ).use { app ->
            val withoutFlag = app.rn("currentNetWorth", "preference-now", null, "null")!!.jsonPrimitive.double
            // Without the flag the checking account and the card use CURRENT (3000, -800), the
            // manual house uses CURRENT 100000 and the loan uses ONLINE -49000, so the total is
            // 53200.
            assertEquals(3000 - 800 + 100000 - 49000.0, withoutFlag, 0.0)

            // The flag is overridden the way a JavaScript call would do it, so the
            // BALANCES_NOT_PENDING preference now applies.
            app.host.callBridge("LDModuleJsiBridge", "overrideFlagAsync", args("net-worth-balance-preference", "true", false))
            // Checking switches to ONLINE 3300 and the total rises to 53500. The card has no
            // ONLINE balance, so it keeps CURRENT -800. The earlier total is passed as an
            // argument.
            assertEquals(3300 - 800 + 100000 - 49000.0, app.rn("currentNetWorth", "preference-now", "$withoutFlag", "null")!!.jsonPrimitive.double, 0.0)

            // Buckets: the house and checking are assets, the mortgage and the card liabilities.
            val last = app.rn("breakdownOverTime", "preference-bo", null, "null", "\"LAST_30_DAYS\"")!!.jsonObject["data"]!!.jsonArray.last()
            // Assets are 3300 + 100000 = 103300, liabilities are -800 - 49000 = -49800, and the
            // net is 53500, the same as current net worth with the flag on.
            assertEquals(Json.parseToJsonElement("""{"date":"${NetWorthApp.today}","asset":103300.0,"liability":-49800.0,"netWorth":53500.0}"""), last)
        }
    }
}
