/*
 * Runs a WorkManager background job that refreshes app data and home-screen widgets, but only
 * while at least one widget is active. Each successful run records start and completion with the
 * active widget types and the previous refresh time, then, on Android P and later, checks whether
 * the app standby bucket has changed. A bucket change restarts background sync. Cancellation is
 * recorded and rethrown, while any other exception is reported and ends in a retry.
 */
package com.rensaro.backgroundSync

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import co.touchlab.kermit.Logger
import com.rensaro.analytics.Tracker
import com.rensaro.dateutils.formatClockTime
import com.rensaro.errors.ErrorReporter
import com.rensaro.refresh.RefreshService
import com.rensaro.widgets.WidgetSyncHandler
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BackgroundSyncWorker(
    appContext: Context,
    private val workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters), KoinComponent {
    private val refreshService: RefreshService by inject()
    private val backgroundSyncManager: BackgroundSyncManager by inject()
    private val logger = Logger.withTag("BackgroundSyncWorker")
    private val errorReporter: ErrorReporter by inject()
    private val widgetSyncHandler: WidgetSyncHandler by inject()
    private val tracker: Tracker by inject()

    @RequiresApi(Build.VERSION_CODES.P)
    private suspend fun updateIntervalIfNeeded() {
        val bucket = getBucket(applicationContext)
        // A missing "AppStatusBucket" input is treated as STANDBY_BUCKET_FREQUENT, so a run in any
        // other bucket restarts sync. For example, a current bucket of STANDBY_BUCKET_RARE against
        // that default counts as a change.
        val previousBucket = workerParameters.inputData.getInt("AppStatusBucket", UsageStatsManager.STANDBY_BUCKET_FREQUENT)
        if (bucket != previousBucket) {
            errorReporter.breadcrumb(
                "AppStatus changed",
                mapOf("previousBucket" to previousBucket, "currentBucket" to bucket),
            )
            logger.i { "AppStatus has changed($previousBucket -> $bucket), updating the job definition" }
            // Restart the background sync so the job definition matches the new bucket
            backgroundSyncManager.startBackgroundSync()
        }
    }

    override suspend fun doWork(): Result {
        errorReporter.breadcrumb("Starting BG sync $runAttemptCount")
        // Converting through a set drops duplicate widget types and keeps the order in which they
        // first appear.
        val widgetTypes = widgetSyncHandler.getActiveWidgets().toSet().toList()

        if (widgetTypes.isEmpty()) {
            logger.i { "No active widgets, skipping background sync" }
            // Returning success rather than retry keeps WorkManager from rescheduling this run
            // when there is nothing to refresh.
            return Result.success()
        }

        // This is read once before refreshing, so both tracker events report the time of the
        // previous refresh; it is null if no refresh has happened yet.
        val lastWidgetRefresh = refreshService.lastRefresh.first()?.formatClockTime()

        try {
            tracker.backgroundWidgetRefreshStart(widgetTypes, lastWidgetRefresh)
            refreshService.refresh(background = true)
            widgetSyncHandler.update()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // This runs only after refresh and widget update succeed, so a failed run never
                // restarts sync.
                updateIntervalIfNeeded()
            }

            tracker.backgroundWidgetRefreshComplete(widgetTypes, lastWidgetRefresh)
            return Result.success()
        } catch (e: CancellationException) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // stopReason can only be read on API S and later.
                errorReporter.breadcrumb("BG sync cancelled", mapOf("stopReason" to stopReason))
            }
            // Rethrow so the cancellation propagates
            throw e
        } catch (e: Exception) {
            logger.e { "Background sync worker failed: $e" }
            errorReporter.report(e)
            // A retry makes WorkManager run the job again, which raises runAttemptCount in the
            // starting breadcrumb.
            return Result.retry()
        }
    }
}

@RequiresApi(Build.VERSION_CODES.P)
fun getBucket(context: Context): Int {
    val usageStatsManager = context.getSystemService(UsageStatsManager::class.java)
    return usageStatsManager!!.appStandbyBucket
}
