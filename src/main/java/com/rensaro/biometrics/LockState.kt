/*
 * Biometric lock state; only Locked carries data, which is a prompting flag.
 */
package com.rensaro.biometrics

sealed interface LockState {
    data class Locked(val prompting: Boolean) : LockState

    data object Unknown : LockState

    data object Unlocked : LockState
}
