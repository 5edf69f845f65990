/*
 * Drives a signed-in app through AuthManager and SecureStorage calls, then checks what ends up in
 * storage and which requests reach the backend. It covers setting and clearing the access token
 * through the JSI bridge. It checks that the active dataset is stored and its data fetched with
 * the app's headers, and what happens when the same dataset is set again or the app switches away
 * and back. It also checks that sign-out clears tokens and stored rows.
 */
package com.rensaro.auth

import com.rensaro.account.AccountDao
import com.rensaro.accountBalance.db.AccountBalanceDao
import com.rensaro.dataset.db.DatasetDao
import com.rensaro.dataset.db.DatasetEntity
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(ProvidersRunner::class)
class AuthManagerTest {
    /**
     * Each test gets a new SignedInApp that is launched and set up before the test body runs;
     * close stops its backend.
     */
    private val app = SignedInApp()

    @After
    fun close() = app.close()

    /**
     * Reads a SecureStorage key the way JS would and returns the Host.CallResult.
     */
    private fun read(key: String) = app.rn("SecureStorage", "read", key)

    @Test
    fun accessTokenFromJsIsStoredThenCleared() {
        // SignedInApp stored the access token during setup, so the first read returns it.
        assertEquals(Resolved(app.signIn.accessToken), read("accessToken"))
        // Passing null through the bridge clears the token.
        assertEquals(Resolved(null), app.jsi("AuthManagerModuleJsiBridge", "setAccessTokenAsync", null))
        assertEquals(Resolved(null), read("accessToken"))
    }

    @Test
    fun activeDatasetIsStoredAndRefreshedWithTheAppsHeadersOnlyWhenItChanges() {
        assertEquals(Resolved(null), app.rn("AuthManager", "setActiveDataset", "ds-household"))
        assertEquals("ds-household", app.with<DatasetDao, String?> { watchActiveDataset().first()?.id })
        // Only status-200 requests are checked. At least one must target accounts, and the failure
        // message lists every target.
        val served = app.requests().filter { it.status == 200 }
        assertTrue(served.map { it.target }.toString(), served.any { it.target.startsWith("/accounts?") })
        served.forEach {
            // Every served request must carry the client id SignedInApp stored, the dataset id and
            // a Bearer token.
            assertEquals("test-client", it.clientId)
            assertEquals("ds-household", it.datasetId)
            assertTrue(it.authorization!!.startsWith("Bearer "))
        }
        // The sync writes two accounts from the backend data into the account table.
        assertEquals(2, app.with<AccountDao, Int> { getAllAccounts().first().size })

        // The same id again: nothing is stored or asked.
        assertEquals(Resolved(null), app.rn("AuthManager", "setActiveDataset", "ds-household"))
        // requests() returns only what was served since its last call, so an empty list means
        // setting the same dataset again asked for nothing.
        assertEquals(emptyList<Any>(), app.requests())

        // Another dataset and back: the stored one keeps its name and creation date.
        app.rn("AuthManager", "setActiveDataset", "ds-empty")
        app.rn("AuthManager", "setActiveDataset", "ds-household")
        val dataset = app.with<DatasetDao, DatasetEntity?> { watchActiveDataset().first() }
        // The row keeps the name and creation time from the backend data even after switching away
        // and back.
        assertEquals(DatasetEntity("ds-household", "Household", "2026-08-20T10:00:00Z", true), dataset)
    }

    @Test
    fun signOutClearsTokensAndStoredData() {
        app.rn("AuthManager", "setActiveDataset", "ds-household")
        // A last-sync row for accounts exists after the first sync, so the null read after
        // sign-out shows that sign-out removed it.
        assertNotNull(app.with<LastSyncDao, String?> { getLastSync("account") })

        assertEquals(Resolved(null), app.rn("AuthManager", "signOut"))
        // The access token doubles as the failure message here.
        assertEquals(app.signIn.accessToken, Resolved(null), read("accessToken"))
        assertEquals(Resolved(null), read("refreshToken"))
        assertEquals(0, app.with<AccountDao, Int> { getAllAccounts().first().size })
        assertEquals(0, app.with<AccountBalanceDao, Int> { getAllAccountBalances().first().size })
        assertEquals(null, app.with<LastSyncDao, String?> { getLastSync("account") })
    }
}
