/*
 * Single suspending entry point for signing out.
 */
package com.rensaro.signOutCleaner

interface SignOutCleaner {
    /**
     * Clears the stored data, tokens and biometrics; returns once every step has finished.
     */
    suspend fun signOut()
}
