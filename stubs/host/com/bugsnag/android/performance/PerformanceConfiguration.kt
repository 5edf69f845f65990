// Stand-in for com.bugsnag:bugsnag-android-performance, which no registry here serves.
package com.bugsnag.android.performance

import android.content.Context

class PerformanceConfiguration(val context: Context) {
    var releaseStage: String? = null

    companion object {
        /**
         * Unlike the SDK, reads no manifest.
         */
        @JvmStatic
        fun load(context: Context): PerformanceConfiguration = PerformanceConfiguration(context)
    }
}
