package com.rensaro.biometrics

interface BiometricsPrompter {
    /**
     * Both calls suspend, and their answers come back as untyped Object.
     */
    suspend fun canPrompt(): Boolean

    suspend fun prompt(): PromptResult
}
