package com.rensaro.biometrics;

public interface LockState {
    /**
     * Value class: two Locked instances are equal exactly when their prompting flags match.
     */
    public static final class Locked implements LockState {
        private final boolean prompting;

        public Locked(boolean prompting) {
            this.prompting = prompting;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return (other instanceof Locked) && this.prompting == ((Locked) other).prompting;
        }

        /**
         * Hashes prompting alone, so that equal instances always share a hash.
         */
        public int hashCode() {
            return Boolean.hashCode(this.prompting);
        }

        public String toString() {
            return "Locked(prompting=" + this.prompting + ")";
        }
    }

    /**
     * The private constructor leaves INSTANCE as the only Unknown, so equality here amounts to
     * identity.
     */
    public static final class Unknown implements LockState {
        public static final Unknown INSTANCE = new Unknown();

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Unknown;
        }

        public int hashCode() {
            // Fixed constant; every Unknown is equal to every other, so any constant keeps this
            // consistent with equals.
            return 1072589748;
        }

        public String toString() {
            return "Unknown";
        }

        private Unknown() {
        }
    }

    public static final class Unlocked implements LockState {
        public static final Unlocked INSTANCE = new Unlocked();

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Unlocked;
        }

        public int hashCode() {
            return -1080272711;
        }

        public String toString() {
            return "Unlocked";
        }

        private Unlocked() {
        }
    }
}
