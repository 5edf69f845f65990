package com.rensaro.appServices;

/**
 * Two singleton states; neither overrides equals, so they compare by identity.
 */
public interface AppState {
    public static final class Background implements AppState {
        public static final Background INSTANCE = new Background();

        private Background() {
        }
    }

    public static final class Foreground implements AppState {
        public static final Foreground INSTANCE = new Foreground();

        private Foreground() {
        }
    }
}
