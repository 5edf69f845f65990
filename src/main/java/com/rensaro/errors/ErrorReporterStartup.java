package com.rensaro.errors;

public interface ErrorReporterStartup {
    /**
     * Takes no arguments and returns nothing; callers only signal the start.
     */
    void markStarted();
}
