// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
// React Native loads its native libraries here; the stand-in has none, so it only records the call.
package com.facebook.react

import android.content.Context

object ReactNativeApplicationEntryPoint {
    @Volatile
    var loaded = false
        private set

    @JvmStatic
    fun loadReactNative(context: Context) {
        loaded = true
    }
}
