package com.rensaro.utils;

public abstract class CurrentPlatform_androidKt {
    /**
     * Static final, so it is always Android for this file.
     */
    private static final Platform currentPlatform = Platform.Android;

    public static final Platform getCurrentPlatform() {
        return currentPlatform;
    }
}
