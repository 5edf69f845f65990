/*
 * One-call hook that marks error reporting as started.
 */
package com.rensaro.errors

interface ErrorReporterStartup {
    /**
     * Takes no arguments and returns nothing; callers only signal the start.
     */
    fun markStarted()
}
