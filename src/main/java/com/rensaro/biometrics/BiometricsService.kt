/*
 * Biometric lock service that combines lock state, configuration and prompting.
 */
package com.rensaro.biometrics

import kotlinx.coroutines.flow.Flow

interface BiometricsService {
    /**
     * Suspending clear; lock state, configuration and prompt availability are observed as flows.
     */
    suspend fun forceClear()

    val canPrompt: Flow<Boolean>

    val configuration: Flow<LockConfiguration>

    val lockState: Flow<LockState>

    suspend fun prompt(): PromptResult

    /**
     * Returns a PromptResult, so callers must handle Cancelled and Error as well as Success.
     */
    suspend fun setConfiguration(configuration: LockConfiguration): PromptResult
}
