/*
 * Checks the periodic background sync work under Robolectric with the test WorkManager driver. The
 * application loads lazily, so each test sets the standby bucket before startAppIn launches the
 * app and waits for the unique work. signedInWithAWidgetInTheBackground signs in, adds a widget,
 * waits for its first value and moves the app to the background. runWork then marks the
 * constraints and the period as met and waits for the run to end. The tests check the interval and
 * network constraint for a bucket, a refresh that redraws the widget, a run with the backend down,
 * and re-enqueueing after a bucket change.
 */
package com.rensaro.backgroundSync

import android.app.usage.UsageStatsManager
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import backend.BackendServer
import com.rensaro.refresh.RefreshService
import com.rensaro.start.HomeScreen
import com.rensaro.start.Host
import com.rensaro.start.ProvidersRunner
import com.rensaro.start.TestWorkManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowUsageStatsManager
import java.io.File
import java.util.concurrent.TimeUnit

/** The app starts once the test has put it in a standby bucket; WorkManager is its test driver. */
@RunWith(ProvidersRunner::class)
@Config(shadows = [TestWorkManager::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackgroundSyncTest {
    /**
     * The backend is started only by tests that sign in; close stops it in every test.
     */
    private val backend = BackendServer(File("examples/backgroundsync-data.json"))
    private val host = Host(timeoutMillis = 30_000)
    private val home = HomeScreen(host)

    @After
    fun close() = backend.close()

    private fun args(vararg values: String) = JsonArray(values.map { JsonPrimitive(it) })

    private fun startAppIn(bucket: Int): WorkInfo {
        // The bucket is set before launch, because the interval the tests expect depends on the
        // bucket in place when the work is enqueued.
        ShadowUsageStatsManager().setCurrentAppStandbyBucket(bucket)
        host.launch()
        // The work is enqueued after launch returns, so the test polls for it.
        host.runUntil { work() != null }
        return work()!!
    }

    /**
     * singleOrNull gives null both when nothing is enqueued yet and when more than one entry
     * exists.
     */
    private fun work(): WorkInfo? =
        WorkManager.getInstance(host.application).getWorkInfosForUniqueWork("backgroundSyncWorker").get().singleOrNull()

    /**
     * Reads the current lastRefresh value from the RefreshService in Koin.
     */
    private fun lastRefresh() = runBlocking { GlobalContext.get().get<RefreshService>().lastRefresh.first() }

    /** Signed in with a widget on the home screen, then the user leaves the app (where the work runs). */
    private fun signedInWithAWidgetInTheBackground(): Int {
        val url = backend.start()
        val tokens = backend.signIn()
        host.callModule("SharedPreferencesHelper", "setItem", args("servicesUrl", url))
        host.callModule("SharedPreferencesHelper", "setItem", args("clientId", "example-client"))
        host.callModule("SecureStorage", "store", args("refreshToken", tokens.refreshToken))
        host.callBridge("AuthManagerModuleJsiBridge", "setAccessTokenAsync", args(tokens.accessToken))
        host.callModule("AuthManager", "setActiveDataset", args("ds-household"))
        val widget = home.add(260, 300)
        // passTime returns whether the widget's text reached the expected total within the time
        // allowed.
        assertTrue(home.passTime(10_000) { "$1,650.00" in home.texts(widget) })
        host.background()
        // Waits until the sockets have closed and no refresh is running, so later request counts
        // and refresh times come only from the work.
        assertTrue(host.runUntil { backend.openSockets.isEmpty() && !GlobalContext.get().get<RefreshService>().isRefreshing.value })
        return widget
    }

    /** The system runs the periodic work: its constraints and its period are met. */
    private fun runWork(): WorkInfo {
        val id = work()!!.id
        // The driver runs periodic work only once both its constraints and its period delay are
        // marked as met.
        TestWorkManager.driver(host.application).setAllConstraintsMet(id)
        TestWorkManager.driver(host.application).setPeriodDelayMet(id)
        host.runUntil { work()!!.state != WorkInfo.State.RUNNING }
        return work()!!
    }

    @Test
    fun appStartEnqueuesPeriodicSyncAtTheStandbyBucketsInterval() {
        // The rare bucket gives one run a day and requires a connected network.
        val work = startAppIn(UsageStatsManager.STANDBY_BUCKET_RARE)
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(TimeUnit.DAYS.toMillis(1), work.periodicityInfo!!.repeatIntervalMillis)
        assertEquals(NetworkType.CONNECTED, work.constraints.requiredNetworkType)
    }

    @Test
    fun aRunRefreshesInTheBackgroundAndRedrawsTheWidgets() {
        startAppIn(UsageStatsManager.STANDBY_BUCKET_ACTIVE)
        val widget = signedInWithAWidgetInTheBackground()
        val before = lastRefresh()
        val seen = backend.requests.size
        // The new holding makes the widget value move from 1,650.00 to 2,062.50, which is 5 ×
        // 412.5.
        backend.update("holdings", """[{"id": "hold-exif", "accountId": "acc-brokerage", "symbol": "EXIF", "securityName": "Example Index Fund", "quantity": 5.0, "marketValue": 2062.5, "currentPrice": 412.5}]""")

        val work = runWork()
        // After a successful run, periodic work returns to ENQUEUED.
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertEquals(0, work.runAttemptCount) // succeeded: not to be retried
        assertTrue(home.passTime(10_000) { "$2,062.50" in home.texts(widget) })
        assertTrue(lastRefresh()!! > before!!)
        // a background refresh: no preferences, no balances
        assertEquals(
            setOf("/datasets", "/accounts", "/v2/investments/holdings", "/v2/investments/quotes", "/logos/tickers"),
            backend.requests.drop(seen).filter { it.status == 200 }.map { it.target.substringBefore('?') }.toSet(),
        )
    }

    @Test
    fun aRunWithTheServerDownSucceedsAndKeepsWhatTheWidgetsShow() {
        startAppIn(UsageStatsManager.STANDBY_BUCKET_ACTIVE)
        val widget = signedInWithAWidgetInTheBackground()
        val before = lastRefresh()
        // With the backend closed, every fetch in the run fails.
        backend.close()

        val work = runWork()
        // the refresh reports the failed fetches and returns, so the run succeeds rather than retries
        assertEquals(0, work.runAttemptCount)
        // lastRefresh stays the same, so a failed refresh does not move it.
        assertEquals(before, lastRefresh())
        home.passTime(1000)
        assertTrue("$1,650.00" in home.texts(widget))
    }

    @Test
    fun aBucketChangeReEnqueuesAtTheNewInterval() {
        // The working-set bucket gives a one-hour interval.
        assertEquals(TimeUnit.HOURS.toMillis(1), startAppIn(UsageStatsManager.STANDBY_BUCKET_WORKING_SET).periodicityInfo!!.repeatIntervalMillis)
        home.add(260, 300)
        // The bucket changes after start, and the next run picks up the change.
        ShadowUsageStatsManager().setCurrentAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_FREQUENT)
        runWork()
        // The frequent bucket gives four hours. The test polls because the work is re-enqueued
        // after the run.
        assertTrue(host.runUntil { work()!!.periodicityInfo!!.repeatIntervalMillis == TimeUnit.HOURS.toMillis(4) })
    }
}
