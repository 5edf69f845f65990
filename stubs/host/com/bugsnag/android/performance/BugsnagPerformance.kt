// Stand-in for com.bugsnag:bugsnag-android-performance, which no registry here serves. It measures and
// delivers nothing.
package com.bugsnag.android.performance

object BugsnagPerformance {
    @JvmStatic
    fun reportApplicationClassLoaded() = Unit

    @JvmStatic
    fun start(configuration: PerformanceConfiguration) = Unit
}
