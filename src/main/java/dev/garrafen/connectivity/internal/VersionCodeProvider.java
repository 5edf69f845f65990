package dev.garrafen.connectivity.internal;

import android.os.Build;

public interface VersionCodeProvider {
    /**
     * Static handle to the single Companion instance.
     */
    public static final Companion Companion_2 = Companion.$$INSTANCE;

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private static final VersionCodeProvider Default = new VersionCodeProvider() {
            // SDK level is read once when Default is created, and getCode returns that cached
            // value.
            private final int code = Build.VERSION.SDK_INT;

            @Override
            public int getCode() {
                return code;
            }
        };

        private Companion() {
        }

        public final VersionCodeProvider getDefault() {
            return Default;
        }
    }

    int getCode();
}
