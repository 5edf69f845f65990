/*
 * Drives Robolectric's biometric shadows for the host. enrol sets whether the application's
 * BiometricManager reports that it can authenticate, prompting checks for a live prompt, and
 * answer ends that prompt with success or a user cancel. When no prompt is showing yet, answer
 * polls for one on a daemon thread and posts the answer to the main looper once it appears.
 */
package com.rensaro.start

import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Handler
import android.os.Looper
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import kotlin.concurrent.thread

/**
 * The device's biometric sensor and the person at it, on Robolectric's own shadows: whether biometrics
 * are enrolled (ShadowBiometricManager) and the answer to the prompt the app shows (ShadowBiometricPrompt).
 */
class BiometricSensor(private val host: Host, private val timeoutMillis: Long = 10_000) {
    /**
     * True means the shadow reports that biometrics can authenticate, and false that they cannot.
     */
    fun enrol(enrolled: Boolean) =
        Shadow.extract<ShadowBiometricManager>(host.application.getSystemService(BiometricManager::class.java)).setCanAuthenticate(enrolled)

    fun prompting(): Boolean = ShadowBiometricPrompt.getCurrentPrompt() != null

    /**
     * The person answers the prompt on screen (a finger that matches, or Cancel); with none on screen, the
     * next one the app shows within the timeout, so a call that prompts can follow this one.
     */
    fun answer(success: Boolean) {
        // Kept as a lambda so it can run now or later on the main thread; a cancel arrives as
        // BIOMETRIC_ERROR_USER_CANCELED.
        val act = {
            if (success) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            else ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        }
        if (prompting()) {
            act()
            // Gives the app 200 ms (main looper passes plus real time) to handle the result before
            // the call returns.
            host.idle(200)
            return
        }
        // The thread is a daemon, so a prompt that never comes does not hold the JVM; it polls
        // every 20 ms for up to timeoutMillis (10 s by default), and if none appears nothing is
        // answered and no error is raised.
        thread(isDaemon = true, name = "biometric sensor") {
            val end = System.currentTimeMillis() + timeoutMillis
            while (!prompting() && System.currentTimeMillis() < end) Thread.sleep(20)
            // on the main thread, after what the app has queued there while showing the prompt
            if (prompting()) Handler(Looper.getMainLooper()).post { act() }
        }
    }
}
