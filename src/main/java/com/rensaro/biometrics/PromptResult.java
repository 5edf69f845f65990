package com.rensaro.biometrics;

/**
 * Three singleton results; each one equals any instance of its own class and nothing else.
 */
public interface PromptResult {
    public static final class Cancelled implements PromptResult {
        public static final Cancelled INSTANCE = new Cancelled();

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Cancelled;
        }

        public int hashCode() {
            // Fixed hash constants are enough, because each class has exactly one instance.
            return -925879790;
        }

        public String toString() {
            return "Cancelled";
        }

        private Cancelled() {
        }
    }

    /**
     * This nested Error hides java.lang.Error inside this interface; qualify the name wherever
     * both are needed.
     */
    public static final class Error implements PromptResult {
        public static final Error INSTANCE = new Error();

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Error;
        }

        public int hashCode() {
            return 357131081;
        }

        public String toString() {
            return "Error";
        }

        private Error() {
        }
    }

    public static final class Success implements PromptResult {
        public static final Success INSTANCE = new Success();

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            return other instanceof Success;
        }

        public int hashCode() {
            return -782596860;
        }

        public String toString() {
            return "Success";
        }

        private Success() {
        }
    }
}
