// Stand-in for com.bugsnag:bugsnag-android-performance, which no registry here serves. It records that
// performance monitoring was started and delivers nothing.
package com.bugsnag.android.performance

object BugsnagPerformance {
    var classLoadedAt: Long? = null
        private set
    var configuration: PerformanceConfiguration? = null
        private set

    @JvmStatic
    fun reportApplicationClassLoaded() {
        if (classLoadedAt == null) classLoadedAt = System.currentTimeMillis()
    }

    @JvmStatic
    fun start(configuration: PerformanceConfiguration) {
        this.configuration = configuration
    }
}
