// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
// It does the host's part of the old-architecture instance manager: it builds the React context with the
// native modules of every package of its ReactNativeHost, and keeps the current activity. There is no
// JavaScript runtime, so no JS bundle runs and the instance listeners (which act on a JS runtime) are
// never told of a context.
package com.facebook.react

import android.app.Activity
import android.app.Application
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import java.util.concurrent.CopyOnWriteArrayList

class ReactInstanceManager internal constructor(
    private val application: Application,
    private val host: ReactNativeHost,
) {
    private val listeners = CopyOnWriteArrayList<ReactInstanceEventListener>()
    private var resumedActivity: Activity? = null

    @Volatile
    var currentReactContext: ReactContext? = null
        private set

    fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
        listeners += listener
    }

    /** Builds the context and its modules once: the core modules first, then each package's. */
    @Synchronized
    fun createReactContextInBackground() {
        // Unlike React Native, this builds on the calling thread rather than in the background; a
        // repeated call returns at once.
        if (currentReactContext != null) return
        val context = ReactApplicationContext(application)
        val modules = mutableListOf<NativeModule>(AppearanceModule(context), DeviceEventManagerModule(context))
        host.packages.forEach { modules += it.createNativeModules(context) }
        context.initializeWithModules(modules)
        context.setCurrentActivity(resumedActivity)
        currentReactContext = context
    }

    /**
     * Modules' lifecycle listeners are not told of the resume, unlike React Native.
     */
    fun onHostResume(activity: Activity) {
        resumedActivity = activity
        (currentReactContext as? ReactApplicationContext)?.setCurrentActivity(activity)
    }

    fun onHostDestroy(activity: Activity) {
        if (resumedActivity === activity) {
            resumedActivity = null
            (currentReactContext as? ReactApplicationContext)?.setCurrentActivity(null)
        }
    }
}
