/*
 * Models the lock state: unknown, disabled, or enabled with a timeout.
 */
package com.rensaro.biometrics

sealed interface LockConfiguration {
    data object Unknown : LockConfiguration
    data object Disabled : LockConfiguration
    data class Enabled(val timeout: DurationOption) : LockConfiguration
}
