/*
 * Adapts an injected biometric lock service into plain Boolean, Int and nullable values for a
 * caller. Writes go through setConfiguration and count as successful only when the result is
 * PromptResult.Success. Reads map the service's configuration and lockState flows. A duration
 * travels as its ordinal index in DurationOption.entries, so the index setDurationOption takes
 * matches the one durationOption emits.
 */
package com.rensaro.reactNative

import com.rensaro.biometrics.BiometricsService
import com.rensaro.biometrics.DurationOption
import com.rensaro.biometrics.LockConfiguration
import com.rensaro.biometrics.LockState
import com.rensaro.biometrics.PromptResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BiometricsModule : KoinComponent {
  private val biometricsService: BiometricsService by inject()

  suspend fun prompt(): Boolean {
    return biometricsService.prompt() is PromptResult.Success
  }

  suspend fun setEnabled(enabled: Boolean): Boolean {
    return if (!enabled) {
      biometricsService.setConfiguration(LockConfiguration.Disabled) is PromptResult.Success
    } else {
      // If the lock is already enabled, this returns true without writing, so the current duration
      // is kept. Otherwise the lock is enabled with Immediate.
      val config = biometricsService.configuration.first()
      if (config is LockConfiguration.Enabled) {
        true
      } else {
        biometricsService.setConfiguration(LockConfiguration.Enabled(DurationOption.Immediate)) is PromptResult.Success
      }
    }
  }

  fun isEnabled(): Flow<Boolean> {
    return biometricsService.configuration.map { it is LockConfiguration.Enabled }
  }

  suspend fun getIsEnabled(): Boolean {
    return isEnabled().first()
  }

  suspend fun setDurationOption(index: Int): Boolean {
    val config = biometricsService.configuration.first()
    // This returns false unless the lock is already enabled, so it never turns the lock on. An
    // index outside entries throws.
    if (config !is LockConfiguration.Enabled) {
      return false
    }
    return biometricsService.setConfiguration(LockConfiguration.Enabled(DurationOption.entries[index])) is PromptResult.Success
  }

  fun durationOption(): Flow<Int?> {
    return biometricsService.configuration.map {
      // Disabled and Unknown configurations both emit null rather than an index.
      when (it) {
        LockConfiguration.Disabled,
        LockConfiguration.Unknown -> null

        is LockConfiguration.Enabled -> it.timeout.ordinal
      }
    }
  }

  fun isLocked(): Flow<Boolean?> {
    return biometricsService.lockState.map {
      when (it) {
        is LockState.Locked -> true
        is LockState.Unlocked -> false
        LockState.Unknown -> null
      }
    }
  }

  fun isPrompting(): Flow<Boolean> {
    return biometricsService.lockState.map {
      // The flow emits true only when the state equals Locked(true).
      it == LockState.Locked(true)
    }
  }

  fun canPrompt() = biometricsService.canPrompt
}
