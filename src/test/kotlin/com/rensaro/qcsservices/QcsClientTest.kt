package com.rensaro.qcsservices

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
        val pages = app.requests().filter { it.target.startsWith("/accounts/balances") && it.status == 200 }
        assertEquals(3, pages.size)
        assertTrue(pages[1].target, pages[1].target.contains("offset=5"))
        assertEquals(12, app.with<AccountBalanceDao, Int> { getAllAccountBalances().first().size })
    }

    @Test
    fun accessTokenRejectedByTheServerIsRenewedAndARejectedRefreshTokenIsInvalidated() = SignedInApp(serveAs = expectedHosts.first()).use { app ->
        // Looks valid to the app (exp ahead) but the server does not know its signature.
        val payload = Base64.getUrlEncoder().withoutPadding().encodeToString("""{"exp":2000000000}""".toByteArray())
        val forged = "eyJhbGciOiJIUzI1NiJ9.$payload.forged"
        app.jsi("AuthManagerModuleJsiBridge", "setAccessTokenAsync", forged)
        app.rn("AuthManager", "setActiveDataset", "ds-household")
        val served = app.requests()
        assertEquals(1, served.count { it.target == "/oauth/token" && it.status == 200 })
        assertTrue(served.joinToString("\n"), served.any { it.target.startsWith("/accounts?") && it.status == 200 })
        val renewed = (app.rn("SecureStorage", "read", "accessToken") as Resolved).value
        assertTrue(renewed != null && renewed != forged)

        // The server forgets the session: the refresh token is refused, and the app stops using it.
        app.backend.revokeTokens()
        app.jsi("RefreshModuleJsiBridge", "refreshAsync")
        assertTrue(app.requests().any { it.target == "/oauth/token" && it.status == 401 })
        assertNull(app.with<RefreshTokenUseCase, String?> { getRefreshToken() })
    }
}
