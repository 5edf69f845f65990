/*
 * Checks the refresh bridge on a signed-in app whose household dataset is already loaded, in three
 * cases: an incremental refresh, a refresh against a stopped server, and one while offline. Each
 * test subscribes to the refreshing flow before refreshAsync, so the recorded states show the
 * whole false, true, false cycle. Afterwards it checks the backend's request log, the DAOs and the
 * globalRefresh sync time.
 */
package com.rensaro.refresh

import android.content.Context
import android.net.ConnectivityManager
import com.rensaro.account.AccountDao
import com.rensaro.accountBalance.db.AccountBalanceDao
import com.rensaro.auth.SignedInApp
import com.rensaro.dataset.db.DatasetDao
import com.rensaro.lastSync.LastSyncDao
import com.rensaro.start.Host
import com.rensaro.start.Host.CallResult.Resolved
import com.rensaro.start.ProvidersRunner
import com.rensaro.storage.investments.InvestmentDao
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork

@RunWith(ProvidersRunner::class)
class RefreshTest {
    /**
     * The requests of the first fetch are read off here. Because the offline test expects
     * requests() to be empty afterwards, each call gives only the requests made since the one
     * before.
     */
    private val app = SignedInApp().apply { rn("AuthManager", "setActiveDataset", "ds-household"); requests() }

    @After
    fun close() = app.close()

    private fun isRefreshing() = app.jsi("RefreshModuleJsiBridge", "getIsRefreshingFlowSubscribe") as Host.CallResult.Flow
    private fun refreshingValues() = app.host.subscriptions.getValue("RefreshModuleJsiBridge.getIsRefreshingFlowSubscribe").events.toList()
    /**
     * The globalRefresh time, which a failed refresh must leave unchanged.
     */
    private fun lastRefresh() = app.with<LastSyncDao, String?> { getLastSync("globalRefresh") }

    @Test
    fun refreshAsyncAsksOnlyForWhatChangedAndShowsItIsRefreshing() {
        // Baseline from the first fetch: 2 accounts, 12 balances and one holding summary.
        assertEquals(2, app.with<AccountDao, Int> { getAllAccounts().first().size })
        assertEquals(12, app.with<AccountBalanceDao, Int> { getAllAccountBalances().first().size })
        val holding = app.with<InvestmentDao, InvestmentDao.InvestmentHoldingValues> { getHoldingSummaries(false).first().single() }
        assertEquals(412.5, holding.latestPrice())
        assertEquals("https://logos.example/exif.png", holding.logoUrl)
        // The dataset sync time from the first fetch, which the refresh must send back as
        // modifiedAfter.
        val datasetsAsOf = app.with<LastSyncDao, String?> { getLastSync("dataset") }!!

        isRefreshing()
        app.backend.update("datasets", """{"id": "ds-household", "name": "Home"}""")
        assertEquals(Resolved(null), app.jsi("RefreshModuleJsiBridge", "refreshAsync"))

        val datasets = app.requests().single { it.target.startsWith("/datasets") && it.status == 200 }
        // The colons are percent-encoded in the query, hence the replace. Only one successful
        // datasets request is expected.
        assertEquals("/datasets?modifiedAfter=" + datasetsAsOf.replace(":", "%3A"), datasets.target)
        assertEquals("Home", app.with<DatasetDao, String?> { watchActiveDataset().first()?.name })
        assertEquals(2, app.with<AccountDao, Int> { getAllAccounts().first().size })
        // The starting false, then true while refreshing, then false once done.
        assertEquals(listOf(false, true, false), refreshingValues())
    }

    @Test
    fun refreshWhileTheServerIsDownReportsTheErrorAndStopsRefreshing() {
        val before = lastRefresh()
        isRefreshing()
        // Once the backend is closed, every request fails to connect.
        app.backend.close()
        assertEquals(Resolved(null), app.jsi("RefreshModuleJsiBridge", "refreshAsync"))
        assertEquals(listOf(false, true, false), refreshingValues())
        // The reported error must name the stopped server's port, taken from the app's URL.
        val port = app.url.substringAfterLast(':')
        assertTrue(ShadowLog.getLogsForTag("ErrorReporterImpl").any { it.msg.startsWith("Error reported") && it.msg.contains(":$port") })
        // A failed refresh leaves the globalRefresh time as it was.
        assertEquals(before, lastRefresh())
    }

    @Test
    fun refreshIsSkippedWhileOffline() {
        val connectivity = shadowOf(app.host.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Tells every registered callback that the network was lost, so the app treats itself as
        // offline.
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        isRefreshing()
        assertEquals(Resolved(null), app.jsi("RefreshModuleJsiBridge", "refreshAsync"))
        assertEquals(emptyList<Any>(), app.requests())
        // Only the starting false: the refresh never began and sent no request.
        assertEquals(listOf(false), refreshingValues())
    }
}
