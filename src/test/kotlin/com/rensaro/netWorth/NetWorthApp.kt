/*
 * Starts the app against an in-process backend replacement that holds one dataset, and gives tests
 * a React Native style call to NetWorthModule. The constructor builds the dataset JSON from the
 * caller's JSON object strings. init then starts the server, signs in and launches the host, and
 * passes in settings, tokens and flag overrides before it chooses the dataset. The companion
 * builds those JSON strings from one shared today and turns Kotlin values into the JsonArray
 * argument lists that Host calls take. close stops only the backend.
 */
package com.rensaro.netWorth

import backend.BackendServer
import com.rensaro.dateutils.today
import com.rensaro.start.Host
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertTrue
import java.io.Closeable

/**
 * The app started with the backend replacement serving dataset "ds" ([accounts], [balances], [preferences]:
 * JSON objects), set up as JavaScript does it: servicesUrl and clientId, the refresh and access tokens,
 * the [flags] overridden, then the active dataset (which refreshes unless "native-background-sync" is off).
 */
class NetWorthApp(accounts: List<String>, balances: List<String>, preferences: List<String> = emptyList(),
                  createdDaysAgo: Int = 30, flags: Map<String, String> = emptyMap()) : Closeable {
    /**
     * The lists are written in through List.toString, so each element must already be a JSON
     * object string, and the result is a JSON array of them. createdAt is midnight UTC of the day
     * createdDaysAgo days before today.
     */
    val backend = BackendServer(
        """{"datasets": [{"id": "ds", "name": "Test", "createdAt": "${day(createdDaysAgo)}T00:00:00Z",
           "accounts": $accounts, "balances": $balances, "preferences": $preferences}]}"""
    )
    val host = Host()

    init {
        // The server must be running before signIn and before its URL is stored, because the app
        // is pointed at the URL that start returns.
        val url = backend.start()
        val signIn = backend.signIn()
        host.launch()
        host.callModule("SharedPreferencesHelper", "setItem", args("servicesUrl", url))
        host.callModule("SharedPreferencesHelper", "setItem", args("clientId", "test-client"))
        host.callModule("SecureStorage", "store", args("refreshToken", signIn.refreshToken))
        host.callBridge("AuthManagerModuleJsiBridge", "setAccessTokenAsync", args(signIn.accessToken))
        flags.forEach { (flag, value) -> host.callBridge("LDModuleJsiBridge", "overrideFlagAsync", args(flag, value, false)) }
        // This comes last because choosing the dataset may start a refresh, and that refresh needs
        // the URL, client id, tokens and flags set above.
        host.callModule("AuthManager", "setActiveDataset", args("ds"))
    }

    /** A NetWorthModule call as React Native makes it; the JSON the promise resolved with, parsed. */
    fun rn(method: String, vararg values: Any?): JsonElement? {
        val result = host.callModule("NetWorthModule", method, args(*values))
        // A rejection fails the test here, and the message names the method and the actual result.
        assertTrue("$method: $result", result is Host.CallResult.Resolved)
        // A null resolution comes back as a Kotlin null, not JsonNull. Any other resolved value
        // must be a String holding JSON text.
        return ((result as Host.CallResult.Resolved).value as String?)?.let { Json.parseToJsonElement(it) }
    }

    override fun close() = backend.close()

    companion object {
        // Set once when the companion loads, so every date helper and expected value in a run uses
        // the same today, even if the clock passes midnight.
        val today: LocalDate = LocalDate.today()
        fun day(daysAgo: Int) = today.minus(daysAgo, DateTimeUnit.DAY)

        // Without manual, the account gets a fixed institution login id. With manual, that field
        // is left out.
        fun account(id: String, type: String, subType: String, manual: Boolean = false) =
            """{"id": "$id", "type": "$type", "subType": "$subType", "name": "$id"${if (manual) "" else """, "institutionLoginId": "login-1""""}}"""

        // The id joins the account, type and days ago. For example, balance("chk", "CURRENT",
        // 1000.0, 70) gets the id chk-CURRENT-70, so each account, type and day must be used only
        // once.
        fun balance(accountId: String, type: String, amount: Double, daysAgo: Int) =
            """{"id": "$accountId-$type-$daysAgo", "accountId": "$accountId", "balanceType": "$type", "balanceAmount": $amount, "balanceOn": "${day(daysAgo)}"}"""

        // Maps each value to a JSON element in order, and a List becomes a nested array through
        // recursion. Any other type throws IllegalStateException through error.
        fun args(vararg values: Any?): JsonArray = JsonArray(values.map {
            when (it) {
                null -> JsonNull
                is String -> JsonPrimitive(it)
                is Number -> JsonPrimitive(it)
                is Boolean -> JsonPrimitive(it)
                is List<*> -> args(*it.toTypedArray())
                else -> error("unsupported $it")
            }
        })
    }
}
