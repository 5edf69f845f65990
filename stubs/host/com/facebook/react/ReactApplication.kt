// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
package com.facebook.react

interface ReactApplication {
    val reactNativeHost: ReactNativeHost

    val reactHost: ReactHost?
        get() = null
}
