// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

object DefaultReactHost {
    private val hosts = mutableMapOf<ReactNativeHost, ReactHost>()

    /**
     * The context is ignored and nothing is started.
     */
    @JvmStatic
    @Synchronized
    fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
        hosts.getOrPut(reactNativeHost) { object : ReactHost {} }
}
