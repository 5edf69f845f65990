package com.rensaro.biometrics

sealed interface LockState {
    /**
     * Value class: two Locked instances are equal exactly when their prompting flags match.
     */
    // Hashes prompting alone, so that equal instances always share a hash.
    data class Locked(val prompting: Boolean) : LockState

    /**
     * The private constructor leaves INSTANCE as the only Unknown, so equality here amounts to
     * identity.
     */
    // Fixed constant; every Unknown is equal to every other, so any constant keeps this
    // consistent with equals.
    data object Unknown : LockState

    data object Unlocked : LockState
}
