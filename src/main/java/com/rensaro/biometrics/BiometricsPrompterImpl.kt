/*
 * Shows the system biometric or device-credential prompt over the current activity and turns its
 * outcome into a PromptResult for a suspending caller. prompt moves to the main dispatcher and
 * wraps the BiometricPrompt callback in suspendCoroutine, so the caller resumes only when a
 * terminal callback fires. canPrompt checks the same authenticator set through BiometricManager,
 * so the availability check and the prompt agree on what counts as usable.
 */
package com.rensaro.biometrics

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.rensaro.errors.ErrorReporter
import com.rensaro.utils.MainActivityProvider
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BiometricsPrompterImpl : BiometricsPrompter, KoinComponent {
    private val context: Context by inject()
    /**
     * Main-thread executor built from the injected context when the object is constructed;
     * authentication callbacks are delivered on it.
     */
    private val executor = ContextCompat.getMainExecutor(context)
    private val errorReporter: ErrorReporter by inject()
    private val mainActivityProvider: MainActivityProvider by inject()

    /**
     * Shared by promptInfo and canPrompt: weak or strong biometrics, or the device PIN, pattern or
     * password.
     */
    private val allowedAuthenticators =
        BIOMETRIC_WEAK or BIOMETRIC_STRONG or DEVICE_CREDENTIAL

    private val promptInfo =
        BiometricPrompt.PromptInfo
            .Builder()
            .setTitle("Quicken Simplifi")
            .setAllowedAuthenticators(allowedAuthenticators)
            .setConfirmationRequired(false)
            .build()

    /**
     * Runs on the main dispatcher because the prompt is attached to the activity and shown from
     * there.
     */
    override suspend fun prompt(): PromptResult =
        withContext(Dispatchers.Main) {
            suspendCoroutine { continuation ->
                val fragmentActivity = mainActivityProvider.getCurrentActivity() as? FragmentActivity
                // A null activity also lands here through the safe cast; nothing is shown and the
                // caller gets Error at once.
                if (fragmentActivity == null) {
                    errorReporter.report(Exception("Activity is not a FragmentActivity"))
                    continuation.resume(PromptResult.Error)
                    return@suspendCoroutine
                }

                val biometricPrompt =
                    BiometricPrompt(
                        fragmentActivity,
                        executor,
                        object : BiometricPrompt.AuthenticationCallback() {
                            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                super.onAuthenticationSucceeded(result)
                                continuation.resume(PromptResult.Success)
                            }

                            override fun onAuthenticationError(
                                errorCode: Int,
                                errString: CharSequence,
                            ) {
                                super.onAuthenticationError(errorCode, errString)
                                // User-driven or environmental endings (cancel, negative button,
                                // no enrolled biometrics, timeout) become Cancelled and are not
                                // reported; any other code is reported with its code and message
                                // and becomes Error. onAuthenticationFailed is not overridden, so
                                // a rejected attempt keeps the caller waiting.
                                when (errorCode) {
                                    BiometricPrompt.ERROR_USER_CANCELED,
                                    BiometricPrompt.ERROR_CANCELED,
                                    BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                                    BiometricPrompt.ERROR_NO_BIOMETRICS,
                                    BiometricPrompt.ERROR_TIMEOUT,
                                    -> {
                                        continuation.resume(PromptResult.Cancelled)
                                    }

                                    else -> {
                                        errorReporter.report(Exception("Biometrics error($errorCode): $errString"))
                                        continuation.resume(PromptResult.Error)
                                    }
                                }
                            }
                        },
                    )
                // The coroutine stays suspended after this call until one of the callbacks above
                // resumes it.
                biometricPrompt.authenticate(promptInfo)
            }
        }

    override suspend fun canPrompt(): Boolean {
        val biometricManager = BiometricManager.from(context)

        // Any status other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, yields
        // false.
        return biometricManager.canAuthenticate(allowedAuthenticators) == BiometricManager.BIOMETRIC_SUCCESS
    }
}
