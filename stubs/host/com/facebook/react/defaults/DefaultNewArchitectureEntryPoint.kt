// Stand-in for React Native (com.facebook.react), which is not served here: only the members the app calls.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
    /**
     * Stays false: nothing here sets it.
     */
    @JvmStatic
    var fabricEnabled: Boolean = false
        private set
}
