/*
 * Prompter contract: canPrompt reports availability, and prompt returns a PromptResult.
 */
package com.rensaro.biometrics

interface BiometricsPrompter {
    suspend fun canPrompt(): Boolean

    suspend fun prompt(): PromptResult
}
