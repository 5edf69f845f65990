/*
 * Schedules one periodic WorkManager job under the unique name "backgroundSyncWorker" and reports
 * that job's state. syncStatus maps WorkManager's info for that name into BackgroundSyncStatus.
 * startBackgroundSync reads the app's standby bucket, picks an interval from it, and uses
 * getWorkPolicy to decide whether to replace or update the existing job. It then enqueues the job
 * with network and battery constraints. The name string appears twice and must match, or status
 * and scheduling would refer to different jobs.
 */
package com.rensaro.backgroundSync

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import co.touchlab.kermit.Logger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BackgroundSyncManagerImpl : KoinComponent, BackgroundSyncManager {

    private val context: Context by inject()
    /**
     * This is evaluated at construction, so Koin must already provide a Context when this class is
     * created.
     */
    private val workManager = WorkManager.getInstance(context)

    val syncStatus: Flow<BackgroundSyncStatus> = workManager.getWorkInfosForUniqueWorkFlow("backgroundSyncWorker")
        .mapLatest {
            // Only the last entry for the unique name counts; an empty list maps to None.
            val status = it.lastOrNull()
            if (status != null) {
                when (status.state) {
                    WorkInfo.State.ENQUEUED -> BackgroundSyncStatus.Enqueued(status.nextScheduleTimeMillis)
                    WorkInfo.State.RUNNING -> BackgroundSyncStatus.Running
                    WorkInfo.State.SUCCEEDED -> BackgroundSyncStatus.Succeeded
                    WorkInfo.State.FAILED -> BackgroundSyncStatus.Failed
                    WorkInfo.State.BLOCKED -> BackgroundSyncStatus.Blocked
                    WorkInfo.State.CANCELLED -> BackgroundSyncStatus.Cancelled
                }
            } else {
                BackgroundSyncStatus.None
            }
        }

    private suspend fun getWorkPolicy(): ExistingPeriodicWorkPolicy {
        // Takes only the current emission rather than collecting, so this suspends until
        // WorkManager reports the job once.
        val jobStatus = syncStatus.first()
        // A failed job is cancelled and re-enqueued; any other state, including None, updates the
        // existing job in place.
        return if (jobStatus == BackgroundSyncStatus.Failed) {
            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE
        } else {
            ExistingPeriodicWorkPolicy.UPDATE
        }
    }

    override suspend fun startBackgroundSync() {

        // getBucket is only called on API P and later; older devices are treated as the active
        // bucket.
        val priority = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getBucket(context)
        } else {
            UsageStatsManager.STANDBY_BUCKET_ACTIVE
        }
        Logger.i("startBackgroundSync") { "Current bucket: $priority" }

        // Less active standby buckets get longer sync intervals
        val interval = when {
            // Lower bucket values mean more active apps. For example, the frequent bucket fails
            // the first two checks and gets 4 hours, while any value above rare, such as
            // restricted, falls through to 2 days.
            priority <= UsageStatsManager.STANDBY_BUCKET_ACTIVE -> Pair(15L, TimeUnit.MINUTES)
            priority <= UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> Pair(1L, TimeUnit.HOURS)
            priority <= UsageStatsManager.STANDBY_BUCKET_FREQUENT -> Pair(4L, TimeUnit.HOURS)
            priority <= UsageStatsManager.STANDBY_BUCKET_RARE -> Pair(1L, TimeUnit.DAYS)
            else -> Pair(2L, TimeUnit.DAYS)
        }

        Logger.i("startBackgroundSync") { "Queuing background sync job: $interval" }

        val workPolicy = getWorkPolicy()

        val periodicWorker = PeriodicWorkRequestBuilder<BackgroundSyncWorker>(interval.first, interval.second)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(true)
                    .build()
            )
            .setInputData(
                Data.Builder()
                    .putInt("AppStatusBucket", priority)
                    .build()
            )
            .build()

        workManager.enqueueUniquePeriodicWork(
            "backgroundSyncWorker",
            workPolicy,
            periodicWorker
        )
    }
}
