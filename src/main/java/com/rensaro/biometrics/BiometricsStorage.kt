/*
 * Persisted biometric settings: an enabled flag and an optional DurationOption.
 */
package com.rensaro.biometrics

interface BiometricsStorage {
    /**
     * Only the duration option can be cleared; the enabled flag can only be overwritten.
     */
    suspend fun clearDurationOption()

    /**
     * Nullable, unlike getIsEnabled, which always yields a Boolean.
     */
    suspend fun getDurationOption(): DurationOption?

    suspend fun getIsEnabled(): Boolean

    suspend fun setDurationOption(option: DurationOption)

    suspend fun setIsEnabled(isEnabled: Boolean)
}
