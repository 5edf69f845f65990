package com.rensaro.analytics;

import java.util.Map;

public interface MixpanelTracker {
    /**
     * Sends one named event along with its property map.
     */
    void trackEvent(String name, Map props);
}
