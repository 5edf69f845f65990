/*
 * A Robolectric shadow for WorkManagerInitializer whose create sets up the work-testing
 * WorkManager with a SynchronousExecutor, then returns that instance, so everything the app
 * enqueues lands in it. driver gives the TestDriver of that same instance, so it works only after
 * the app's startup has run create.
 */
package com.rensaro.start

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestDriver
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * WorkManager's test driver (work-testing) in place of the real WorkManager at the app's start: the
 * manifest's startup provider runs WorkManagerInitializer, which then makes the test WorkManager, so
 * the app's initializers enqueue into it and the host runs its work with [driver]. A test installs it
 * with `@Config(shadows = [TestWorkManager::class])`.
 */
@Implements(WorkManagerInitializer::class)
class TestWorkManager {
    @Implementation
    fun create(context: Context): WorkManager {
        // The SynchronousExecutor runs WorkManager's internal tasks on the calling thread, so a
        // run started through the driver finishes before the driver call returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        return WorkManager.getInstance(context)
    }

    companion object {
        /**
         * The !! throws if the test WorkManager was never set up, as when the shadow is not
         * installed.
         */
        fun driver(context: Context): TestDriver = WorkManagerTestInitHelper.getTestDriver(context)!!
    }
}
