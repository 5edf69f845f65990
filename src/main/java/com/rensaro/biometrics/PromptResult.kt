/*
 * Outcome of a biometric prompt; because the interface is sealed, a when over it needs no else
 * branch.
 */
package com.rensaro.biometrics

/**
 * Three singleton results; each one equals any instance of its own class and nothing else.
 */
sealed interface PromptResult {
    data object Cancelled : PromptResult

    /**
     * This nested Error hides java.lang.Error inside this interface; qualify the name wherever
     * both are needed.
     */
    data object Error : PromptResult

    data object Success : PromptResult
}
