package com.rensaro.signOutCleaner

interface SignOutCleaner {
    /**
     * Suspending call: when sign-out is not finished, its completion arrives through the
     * continuation.
     */
    suspend fun signOut()
}
