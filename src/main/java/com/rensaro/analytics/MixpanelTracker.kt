/*
 * Analytics contract that takes an event name and properties whose values may be null.
 */
package com.rensaro.analytics

interface MixpanelTracker {
    /**
     * Sends one named event along with its property map.
     */
    fun trackEvent(event: String, properties: Map<String, Any?>)
}
