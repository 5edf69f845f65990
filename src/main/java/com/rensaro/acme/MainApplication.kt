/*
 * Prepares the process before any activity runs: Koin dependencies, Bugsnag error and performance
 * reporting, the React Native host with its native packages, and JSI. A supervised coroutine scope
 * is shared with one React package, and its uncaught failures go to the Koin-provided
 * ErrorReporter. The preferences helper gets its context at construction. onCreate records the
 * start time, starts Bugsnag before marking the reporter started, and then loads React Native.
 */
package com.rensaro.acme

import android.app.Application
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bugsnag.android.performance.BugsnagPerformance
import com.bugsnag.android.performance.PerformanceConfiguration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.rensaro.acme.NativeModules.QKAccessibilityPackage
import com.rensaro.acme.NativeModules.QKNativeModuleHelper
import com.rensaro.acme.NativeModules.QKNativeModuleHelperPackage
import com.rensaro.acme.NativeModules.SharedPreferencesHelperPackage
import com.rensaro.acme.util.QKSharedPreferences
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.ErrorReporterStartup
import com.rensaro.jsi.runtime.initJSI
import com.rensaro.reactNative.SharedRNPackage
import com.rensaro.koinModules.appModule
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.android.getKoin
import org.koin.androidx.startup.KoinStartup
import org.koin.dsl.KoinConfiguration
import org.koin.dsl.koinConfiguration
import org.koin.android.ext.koin.androidContext

class MainApplication : Application(), ReactApplication, KoinStartup {


    companion object {
        /**
         * Runs once when the class is first loaded, before any instance exists, which is the
         * moment being timed.
         */
        init {
            // This will track application classloading time.
            BugsnagPerformance.reportApplicationClassLoaded()
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings or the scope. The handler
     * looks up ErrorReporter when a failure happens, not when the scope is built.
     */
    private val coroutineScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, throwable ->
            getKoin().get<ErrorReporter>()
                .report(throwable)
        },
    )

    override val reactNativeHost: ReactNativeHost =
        object : DefaultReactNativeHost(this) {
            // The list holds autolinked packages plus the app's own, and SharedRNPackage receives
            // the scope above.
            override fun getPackages(): MutableList<ReactPackage> =
                PackageList(this).packages.apply {
                    // Add your custom packages here
                    add(QKAccessibilityPackage())
                    add(QKNativeModuleHelperPackage())
                    add(SharedPreferencesHelperPackage())
                    add(SharedRNPackage(coroutineScope))

                }

            override fun getJSMainModuleName(): String = "index"

            // Developer support and the new architecture are both turned off here.
            override fun getUseDeveloperSupport(): Boolean = false

            override val isNewArchEnabled: Boolean
                get() = false
        }

    init {
        // Runs during construction, so the preferences helper has a context before onCreate or any
        // activity reads from it.
        QKSharedPreferences.setApplicationContext(this)
    }

    override val reactHost: ReactHost
        get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

    override fun onCreate() {
        super.onCreate()

      // Taken first so the recorded start time comes before all SDK setup below.
      val startupTime = System.currentTimeMillis()
      QKNativeModuleHelper.setNativeAppStartTime(startupTime)

        // Initialize Bugsnag
        val releaseStage:String = resources.getString(R.string.BUGSNAG_RELEASE_STAGE) 
        val bugsnagConfiguration: Configuration = Configuration.load(this)
        bugsnagConfiguration.releaseStage = releaseStage
        Bugsnag.start(this, bugsnagConfiguration)
        // This marks that Bugsnag has been started.
        getKoin().get<ErrorReporterStartup>().markStarted()
        // Perform Performance Monitoring set up
        val performanceBugsnagConfiguration: PerformanceConfiguration =
                PerformanceConfiguration.load(this)
        // Both Bugsnag configurations share the release stage read from string resources.
        performanceBugsnagConfiguration.releaseStage = releaseStage
        BugsnagPerformance.start(performanceBugsnagConfiguration)

        ReactNativeApplicationEntryPoint.loadReactNative(this)


        // JSI setup goes through the instance manager, so it runs only after React Native has
        // loaded.
        reactNativeHost.reactInstanceManager.initJSI()

        Logger.setMinSeverity(Severity.Warn)



    }


    /**
     * The Koin startup integration calls this before onCreate, so the getKoin() lookups in
     * onCreate can resolve.
     */
    override fun onKoinStartup(): KoinConfiguration = koinConfiguration{
        androidContext(this@MainApplication)
        modules(appModule, extraAppModule)
    }

}
