// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
package com.facebook.react

import com.facebook.react.bridge.ReactContext

interface ReactInstanceEventListener {
    fun onReactContextInitialized(context: ReactContext)
}
