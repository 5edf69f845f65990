package dev.garrafen.connectivity;

import kotlinx.coroutines.flow.SharedFlow;

public interface Connectivity {

    public interface Status {
        /**
         * Only Connected reports true; Disconnected and any other Status give false.
         */
        default boolean isConnected() {
            return this instanceof Connected;
        }

        /**
         * Singleton with a private constructor; always use INSTANCE.
         */
        final class Disconnected implements Status {
            public static final Disconnected INSTANCE = new Disconnected();

            private Disconnected() {
            }

            public boolean isConnected() {
                return Status.super.isConnected();
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Disconnected)) {
                    return false;
                }
                return true;
            }

            public int hashCode() {
                // Constant hash agrees with equals, which treats every Disconnected as equal.
                return 1409765182;
            }

            public String toString() {
                return "Disconnected";
            }
        }

        final class Connected implements Status {
            private final boolean metered;

            public Connected(boolean metered) {
                this.metered = metered;
            }

            public boolean isConnected() {
                return Status.super.isConnected();
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                }
                if (!(other instanceof Connected)) {
                    return false;
                }
                // Two Connected values are equal only when their metered flags match.
                return this.metered == ((Connected) other).metered;
            }

            public int hashCode() {
                return Boolean.hashCode(this.metered);
            }

            public String toString() {
                return "Connected(metered=" + this.metered + ")";
            }
        }
    }

    /**
     * A SharedFlow, so collectors receive only the Status values emitted after they subscribe,
     * plus any replay.
     */
    SharedFlow getStatusUpdates();
}
