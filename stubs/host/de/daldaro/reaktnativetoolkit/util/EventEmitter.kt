// Replacement for the de.daldaro.reaktnativetoolkit library, which no registry here serves: the members the app
// calls, doing their work (module base and events, flow subscriptions by id, JSON values, error messages).
package de.daldaro.reaktnativetoolkit.util

import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule

/** Counts JavaScript listeners, as React Native's addListener/removeListeners ask; sends only while there are some. */
class EventEmitter(private val reactContext: ReactContext) {
    @Volatile
    var listenerCount = 0
        private set

    @Synchronized
    fun addListener(eventName: String) {
        listenerCount++
    }

    @Synchronized
    fun removeListeners(count: Int) {
        listenerCount = (listenerCount - count).coerceAtLeast(0)
    }

    fun sendEvent(eventName: String, data: Any?) {
        if (listenerCount == 0) return
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, data)
    }
}
