@file:JvmName("BackgroundSyncWorkerKt")

package com.rensaro.backgroundSync

import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * appStandbyBucket needs API 28; it reports this app's standby bucket.
 */
@RequiresApi(Build.VERSION_CODES.P)
fun getBucket(context: Context): Int {
    val usageStatsManager = context.getSystemService(UsageStatsManager::class.java)
    return usageStatsManager!!.appStandbyBucket
}
