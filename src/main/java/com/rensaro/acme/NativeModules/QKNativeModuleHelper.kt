/*
 * Bridges the JS app to native appearance handling, the stored appearance preference, the splash
 * screen and a few build constants. Changing the color scheme hops to the UI thread, updates React
 * Native's AppearanceModule, and then emits an "appearanceChanged" event to JS. Reads and writes
 * of the stored preference run on a shared IO coroutine scope, so their results reach JS later and
 * from a background thread. The app start time is kept in the companion object and must be set
 * before JS reads the constants, or it is reported as 0.
 */
package com.rensaro.acme.NativeModules

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.modules.appearance.AppearanceModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.rensaro.acme.MainActivity
import com.rensaro.acme.R
import com.rensaro.acme.util.KeyboardUtils
import com.rensaro.acme.util.QKSharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QKNativeModuleHelper(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Preference storage calls run on this IO-dispatched scope so disk access does not block the
     * bridge thread that invoked the method.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    override fun getName(): String {
        return "QKNativeModuleHelper"
    }

    @ReactMethod
    fun setColorScheme(style: String?) {
        UiThreadUtil.runOnUiThread(Runnable {
            val appearanceModule =
                reactApplicationContext.getNativeModule(
                    AppearanceModule::class.java
                )!!
            // A null style is passed on as "unspecified", but the emitted event below still
            // carries the raw null.
            appearanceModule.setColorScheme(style ?: "unspecified")
            val map = Arguments.createMap()
            map.putString("colorScheme", style)
            // The event is emitted after the scheme is applied, so JS listeners that query
            // appearance at that point see the new value.
            reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("appearanceChanged", map)
        })

    }

    @ReactMethod
    fun getAppearancePreference(callback: Callback) {
        scope.launch {
            // The callback fires from an IO thread once the stored preference has been read.
            callback.invoke(QKSharedPreferences.getAppearancePreference())
        }
    }

    @ReactMethod
    fun setAppearancePreference(mode: String?) {
        scope.launch {
            QKSharedPreferences.setAppearancePreference(mode)
        }
    }

    @ReactMethod
    fun getSystemDarkModeSetting(promise: Promise) {
        // Resolves with whatever KeyboardUtils reports as the keyboard appearance color for this
        // context.
        promise.resolve(KeyboardUtils().getKeyboardAppearanceColor(reactApplicationContext))
    }

    @ReactMethod
    fun hideSplashScreen() {
        (reactApplicationContext.currentActivity as? MainActivity)?.setFinishedLoading(true)
    }


    companion object {
        /**
         * Stays 0 until setNativeAppStartTime runs, and getConstants reports that value as is.
         */
        private var nativeAppStartTime: Long = 0L

        fun setNativeAppStartTime(appStartTime: Long) {
            nativeAppStartTime = appStartTime
        }
    }

    override fun getConstants(): Map<String, Any> {
        return mapOf(
            "isInternal" to !reactApplicationContext.resources.getBoolean(
                R.bool.isProdBuild
            ),
            "nativeAppStartTime" to nativeAppStartTime,
            "mixpanelToken" to reactApplicationContext.resources.getString(R.string.MIXPANEL_TOKEN)
        )
    }
}
