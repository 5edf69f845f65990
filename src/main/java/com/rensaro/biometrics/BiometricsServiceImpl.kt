/*
 * Keeps the app-lock state and the persisted lock configuration, and asks the user to unlock when
 * required. start launches two watchers: one follows foreground and background transitions while a
 * dataset is active and decides whether to lock on return, the other refreshes whether prompting
 * is possible each time the app comes forward. syncConfiguration copies storage into
 * _configuration before each decision. Every prompt goes through prompt, which a mutex serializes
 * and which updates the lock state from the result.
 */
package com.rensaro.biometrics

import co.touchlab.kermit.Logger
import com.rensaro.appServices.AppService
import com.rensaro.appServices.AppState
import com.rensaro.appServices.ProcessObserver
import com.rensaro.auth.ActiveDatasetManager
import com.rensaro.commonModels.ActiveDatasetState
import com.rensaro.errors.ErrorReporter
import com.rensaro.errors.utils.isExpectedCancellation
import com.rensaro.time.TimeProvider
import com.rensaro.utils.require
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.plus
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent

internal class BiometricsServiceImpl(
  private val biometricsPrompter: BiometricsPrompter,
  private val biometricsStorage: BiometricsStorage,
  private val processObserver: ProcessObserver,
  private val activeDatasetManager: ActiveDatasetManager,
  private val errorReporter: ErrorReporter,
  private val timeProvider: TimeProvider,
  private val logger: Logger = Logger.withTag("BiometricsService"),
  private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) : BiometricsService, AppService, KoinComponent {
  /**
   * Stamped only when the app goes to background while unlocked; compared against the timeout on
   * the next foreground.
   */
  @OptIn(ExperimentalTime::class)
  private var lastBackgroundTime: Instant? = null
  private val _lockState: MutableStateFlow<LockState> = MutableStateFlow(LockState.Unknown)
  /**
   * While no dataset is active this always emits Unlocked, whatever _lockState holds.
   */
  override val lockState: Flow<LockState> =
    _lockState.combine(activeDatasetManager.state) { current, datasetState ->
      when (datasetState) {
        is ActiveDatasetState.NoDataset -> LockState.Unlocked
        else -> current
      }
    }

  /**
   * Lets only one system prompt run at a time; a second caller waits, then shows its own prompt.
   */
  private val promptLock = Mutex()

  private val _configuration: MutableStateFlow<LockConfiguration> =
    MutableStateFlow(LockConfiguration.Unknown)

  private val _canPrompt: MutableStateFlow<Boolean> =
    MutableStateFlow(false)

  override val canPrompt: Flow<Boolean> = _canPrompt

  @OptIn(ExperimentalTime::class)
  internal suspend fun lockUp() {
    logger.i { "Locking up and prompting for biometrics" }
    // Setting Locked first makes prompt take its Locked branch, so the result becomes Unlocked or
    // Locked(false).
    _lockState.value = LockState.Locked(true)
    prompt()
  }

  /**
   * Storage is read first so the comparison uses persisted state. Turning the lock on or off needs
   * a successful prompt, and any other result is returned without touching storage. Changing only
   * the timeout while enabled skips the prompt: Enabled(OneMinute) to Enabled(ThirtyMinutes) just
   * stores ThirtyMinutes. An Unknown previous state returns Error.
   */
  override suspend fun setConfiguration(configuration: LockConfiguration): PromptResult {
    syncConfiguration()
    val previousConfiguration = _configuration.value
    when (previousConfiguration) {
      is LockConfiguration.Enabled -> when (configuration) {
        is LockConfiguration.Disabled -> {
          val result = prompt()
          return when (result) {
            PromptResult.Success -> {
              biometricsStorage.setIsEnabled(false)
              syncConfiguration()
              PromptResult.Success
            }

            else -> result
          }
        }

        is LockConfiguration.Enabled -> when (configuration) {
          // A when subject compares by equality, so an identical configuration returns without
          // writing.
          previousConfiguration -> return PromptResult.Success
          else -> {
            biometricsStorage.setDurationOption(configuration.timeout)
            syncConfiguration()
            return PromptResult.Success
          }
        }

        is LockConfiguration.Unknown -> {}
      }

      is LockConfiguration.Disabled -> when (configuration) {
        is LockConfiguration.Disabled -> {}
        is LockConfiguration.Enabled -> {
          val result = prompt()
          return when (result) {
            PromptResult.Success -> {
              biometricsStorage.setIsEnabled(true)
              biometricsStorage.setDurationOption(configuration.timeout)
              syncConfiguration()
              PromptResult.Success
            }

            else -> result
          }
        }

        is LockConfiguration.Unknown -> {}
      }

      is LockConfiguration.Unknown -> {
        logger.e { "Unknown configuration" }
        return PromptResult.Error
      }
    }
    return PromptResult.Success
  }

  /**
   * Only a state that is already Locked is changed, before and after the prompt; prompts shown
   * while Unlocked or Unknown leave the lock state alone.
   */
  override suspend fun prompt(): PromptResult = promptLock.withLock {
    errorReporter.breadcrumb("Prompting biometrics")
    if(_lockState.value is LockState.Locked) {
      _lockState.value = LockState.Locked(true)
    }
    val result = biometricsPrompter.prompt()
    when (_lockState.value) {
      is LockState.Locked -> {
        _lockState.value = when (result) {
          PromptResult.Cancelled, PromptResult.Error -> LockState.Locked(false)
          PromptResult.Success -> LockState.Unlocked
        }
      }

      else -> {
        /* If not locked, we should not change the state */
      }
    }
    errorReporter.breadcrumb("Biometrics prompt result: ${result.format()}")
    result
  }

  /**
   * Disables the lock without prompting and unlocks at once.
   */
  override suspend fun forceClear() {
    biometricsStorage.setIsEnabled(false)
    biometricsStorage.clearDurationOption()
    _lockState.value = LockState.Unlocked
    syncConfiguration()
  }

  @OptIn(ExperimentalTime::class)
  @Suppress("CyclomaticComplexMethod")
  fun watchToLock(scope: CoroutineScope) {
    // Local to this watcher, so the first foreground after it starts always locks when enabled.
    var firstLaunch = true
    processObserver.stateFlow
      .require(activeDatasetManager.state.map { it is ActiveDatasetState.Dataset })
      .distinctUntilChanged()
      .onEach { appState ->
        syncConfiguration()
        when (appState) {
          // When enabled, the state goes to Unknown while backgrounded, so Unlocked is not kept
          // across the background period.
          AppState.Background -> {
            if (_lockState.value is LockState.Unlocked) {
              lastBackgroundTime = timeProvider.now()
            }
            if (_configuration.value is LockConfiguration.Enabled) {
              _lockState.value = LockState.Unknown
            }
          }

          AppState.Foreground -> {
            when (val configuration = _configuration.value) {
              is LockConfiguration.Enabled -> {
                // Stays unlocked if backgrounded within the timeout. With OneMinute, backgrounded
                // at 100 s and returning at 140 s: 100 > 80 and no lock. Returning at 200 s: 100 >
                // 140 is false, so lockUp runs.
                if (
                  !firstLaunch &&
                  configuration.timeout != DurationOption.Immediate &&
                  (lastBackgroundTime == null || lastBackgroundTime!! > (timeProvider.now() - configuration.timeout.toDuration()))
                ) {
                  _lockState.value = LockState.Unlocked
                  // Set here because return@onEach skips the assignment at the end of this branch.
                  firstLaunch = false
                  return@onEach
                }
                // Suspends this collector until the prompt ends, so later transitions queue behind
                // it.
                lockUp()
              }

              is LockConfiguration.Disabled -> _lockState.value = LockState.Unlocked
              is LockConfiguration.Unknown -> {}
            }
            firstLaunch = false
          }
        }
      }
      .catch {
        // Cancellation is rethrown; other errors are reported, and the watcher's flow then
        // completes and stops watching.
        if (it.isExpectedCancellation()) throw it
        errorReporter.report(it)
      }.launchIn(scope + dispatcher)
  }

  override val configuration: Flow<LockConfiguration>
    get() = _configuration

  private suspend fun readConfiguration(): LockConfiguration {
    return if (!biometricsStorage.getIsEnabled()) {
      LockConfiguration.Disabled
    } else {
      LockConfiguration.Enabled(
        timeout = biometricsStorage.getDurationOption() ?: DurationOption.Immediate
      )
    }
  }

  private suspend fun syncConfiguration() {
    _configuration.value = readConfiguration()
  }

  /**
   * Stays false until the first foreground, then is rechecked on each return to foreground.
   */
  fun watchCanPrompt(scope: CoroutineScope) {
    processObserver.stateFlow
      .distinctUntilChanged()
      .onEach { appState ->
        when (appState) {
          AppState.Foreground -> {
            _canPrompt.value = biometricsPrompter.canPrompt()
          }

          AppState.Background -> {}
        }
      }
      .catch {
        if (it.isExpectedCancellation()) throw it
        errorReporter.report(it)
      }.launchIn(scope + dispatcher)
  }

  /**
   * launchIn starts children of the supervisorScope, so start suspends while the watchers run, and
   * one failing does not cancel the other.
   */
  override suspend fun start() = supervisorScope {
    withContext(dispatcher) {
      watchToLock(this@supervisorScope)
      watchCanPrompt(this@supervisorScope)
    }
  }
}

fun DurationOption.toDuration(): Duration = when (this) {
    // Immediate maps to zero, though watchToLock never uses it for the skip check.
    DurationOption.Immediate -> Duration.ZERO
    DurationOption.OneMinute -> 1.minutes
    DurationOption.ThirtyMinutes -> 30.minutes
}

/**
 * Text used in the prompt-result breadcrumb.
 */
private fun PromptResult.format(): String = when (this) {
    PromptResult.Cancelled -> "Cancelled"
    PromptResult.Error -> "Error"
    PromptResult.Success -> "Success"
}
