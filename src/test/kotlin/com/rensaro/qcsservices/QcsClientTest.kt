/*
 * Checks paging and token handling in the HTTP client, using a signed-in app whose backend records
 * every request. Choosing a dataset starts the fetch. The tests then compare the recorded request
 * targets and statuses with what reached the account and balance DAOs, or secure storage. A small
 * pageSize forces paging, and backend.update edits the served data between fetches.
 */
package com.rensaro.qcsservices

import com.rensaro.account.AccountDao
import com.rensaro.accountBalance.db.AccountBalanceDao
import com.rensaro.auth.RefreshTokenUseCase
import com.rensaro.auth.SignedInApp
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Base64

@RunWith(ProvidersRunner::class)
class QcsClientTest {
    @Test
    fun pagesAreFollowedThroughNextLink() = SignedInApp(pageSize = 5).use { app ->
        app.rn("AuthManager", "setActiveDataset", "ds-household")
        // Only successful balance requests count. 12 balances at 5 per page take three pages, and
        // the second must carry offset 5, which shows the next link was followed.
        val pages = app.requests().filter { it.target.startsWith("/accounts/balances") && it.status == 200 }
        assertEquals(3, pages.size)
        assertTrue(pages[1].target, pages[1].target.contains("offset=5"))
        assertEquals(12, app.with<AccountBalanceDao, Int> { getAllAccountBalances().first().size })
    }

    @Test
    fun aPagedFetchCutShortIsFetchedWholeTheNextTime() = SignedInApp(pageSize = 1).use { app ->
        // A new account after the card; the card and a balance on a middle page are unreadable
        app.backend.update("accounts", """{"id": "acc-savings", "type": "BANK", "subType": "SAVINGS", "name": "Savings", "institutionLoginId": "login-1"}""")
        app.backend.update("accounts", """{"id": "acc-card", "name": {"unreadable": true}}""")
        app.backend.update("balances", """{"id": "bal-chk-1031-c", "balanceAmount": {"unreadable": true}}""")
        app.rn("AuthManager", "setActiveDataset", "ds-household")
        // Only one stored account shows the fetch stopped at the unreadable card, so the savings
        // account after it was never stored. Balances likewise fall short of all 12.
        assertEquals(1, app.with<AccountDao, Int> { getAllAccounts().first().size })
        assertTrue(app.with<AccountBalanceDao, Int> { getAllAccountBalances().first().size } < 12)

        // Mended on the server: the next refresh fetches the pages the first one never stored
        app.backend.update("accounts", """{"id": "acc-card", "name": "Rewards Card"}""")
        app.backend.update("balances", """{"id": "bal-chk-1031-c", "balanceAmount": 3480.25}""")
        app.jsi("RefreshModuleJsiBridge", "refreshAsync")
        // 3 accounts and all 12 balances show that the refresh fetched everything again, including
        // records the first run never reached.
        assertEquals(3, app.with<AccountDao, Int> { getAllAccounts().first().size })
        assertEquals(12, app.with<AccountBalanceDao, Int> { getAllAccountBalances().first().size })
    }

    @Test
    fun accessTokenRejectedByTheServerIsRenewedAndARejectedRefreshTokenIsInvalidated() = SignedInApp(serveAs = expectedHosts.first()).use { app ->
        // Looks valid to the app (exp ahead) but the server does not know its signature.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"exp":2000000000}""".toByteArray())
        // The payload gives an expiry the app accepts, but the last part is no valid signature. So
        // the app sends the token, and only the server can refuse it.
        val forged = "eyJhbGciOiJIUzI1NiJ9.$payload.forged"
        app.jsi("AuthManagerModuleJsiBridge", "setAccessTokenAsync", forged)
        app.rn("AuthManager", "setActiveDataset", "ds-household")
        val served = app.requests()
        // Exactly one successful token request: the refused access token is renewed once with the
        // stored refresh token, and after that /accounts succeeds.
        assertEquals(1, served.count { it.target == "/oauth/token" && it.status == 200 })
        assertTrue(served.joinToString("\n"), served.any { it.target.startsWith("/accounts?") && it.status == 200 })
        // The renewed token is written to secure storage in place of the refused one.
        val renewed = (app.rn("SecureStorage", "read", "accessToken") as Resolved).value
        assertTrue(renewed != null && renewed != forged)

        // The server forgets the session: the refresh token is refused, and the app stops using it.
        app.backend.revokeTokens()
        app.jsi("RefreshModuleJsiBridge", "refreshAsync")
        assertTrue(app.requests().any { it.target == "/oauth/token" && it.status == 401 })
        // After the 401 from the token endpoint, the refresh token is cleared, so getRefreshToken
        // gives null.
        assertNull(app.with<RefreshTokenUseCase, String?> { getRefreshToken() })
    }
}
