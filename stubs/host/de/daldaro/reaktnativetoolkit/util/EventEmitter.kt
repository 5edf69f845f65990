// Replacement for the de.daldaro.reaktnativetoolkit library, which no registry here serves: the members the app
// calls, doing their work (module base and events, flow subscriptions by id, JSON values, error messages).
package de.daldaro.reaktnativetoolkit.util

/** Counts JavaScript listeners, as React Native's addListener/removeListeners ask. */
class EventEmitter {
    private var listenerCount = 0

    @Synchronized
    fun addListener(eventName: String) {
        listenerCount++
    }

    @Synchronized
    fun removeListeners(count: Int) {
        listenerCount = (listenerCount - count).coerceAtLeast(0)
    }
}
