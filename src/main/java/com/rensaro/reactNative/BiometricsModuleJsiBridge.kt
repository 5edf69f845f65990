/*
 * Exposes BiometricsModule to JavaScript over JSI, turning suspend calls into promise results and
 * flows into streams of emitter events. The promise-style methods each launch a coroutine on the
 * shared scope, await the module call, and then either emit the result or reject with a message.
 * The flow subscribers start a collecting job that forwards each value, reports an error once, and
 * signals completion only when the flow ends normally. The returned JsiFlowJobSubscription wraps
 * that job.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.jsi.runtime.JsiFlowJobSubscription
import com.rensaro.jsi.runtime.JsiFlowSubscription
import com.rensaro.jsi.runtime.JsiPromiseEmitter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

public class BiometricsModuleJsiBridge constructor(
  private val module: BiometricsModule,
) {
  /**
   * Builds a fresh BiometricsModule, so each bridge made this way owns its own module instance.
   */
  public constructor() : this(BiometricsModule())

  /**
   * With SupervisorJob, a failed flow subscription does not cancel the other calls and
   * subscriptions on this scope.
   * A subscription's error has gone to JS through emitError before it is rethrown to end
   * the job; the handler takes it there, so it never reaches the thread's uncaught
   * exception handler, which would end the app.
   */
  private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })

  /**
   * Rejects with the exception's message, falling back to "Cancelled" or "Unknown error" when the
   * message is null; the other promise methods follow the same pattern.
   */
  public fun promptAsync(emitter: JsiPromiseEmitter): Unit {
    scope.launch {
      try {
        val result = module.prompt()
        emitter.emit(result)
      } catch (t: Throwable) {
        emitter.reject(t.message ?: (if (t is CancellationException) "Cancelled" else "Unknown error"))
        // Rethrowing after the reject lets the coroutine finish as cancelled rather than
        // completing normally, so JS still gets an answer on cancellation.
        if (t is CancellationException) throw t
      }
    }
  }

  public fun setEnabledAsync(enabled: Boolean, emitter: JsiPromiseEmitter): Unit {
    scope.launch {
      try {
        val result = module.setEnabled(enabled)
        emitter.emit(result)
      } catch (t: Throwable) {
        emitter.reject(t.message ?: (if (t is CancellationException) "Cancelled" else "Unknown error"))
        if (t is CancellationException) throw t
      }
    }
  }

  public fun getIsEnabledAsync(emitter: JsiPromiseEmitter): Unit {
    scope.launch {
      try {
        val result = module.getIsEnabled()
        emitter.emit(result)
      } catch (t: Throwable) {
        emitter.reject(t.message ?: (if (t is CancellationException) "Cancelled" else "Unknown error"))
        if (t is CancellationException) throw t
      }
    }
  }

  /**
   * JS numbers arrive as Double, and toInt rounds toward zero, so 2.9 becomes 2 and -1.5 becomes
   * -1. NaN becomes 0, and values outside the Int range clamp to Int.MIN_VALUE or Int.MAX_VALUE.
   */
  public fun setDurationOptionAsync(durationOption: Double, emitter: JsiPromiseEmitter): Unit {
    scope.launch {
      try {
        val result = module.setDurationOption(durationOption.toInt())
        emitter.emit(result)
      } catch (t: Throwable) {
        emitter.reject(t.message ?: (if (t is CancellationException) "Cancelled" else "Unknown error"))
        if (t is CancellationException) throw t
      }
    }
  }

  /**
   * The flow is obtained on the calling thread, and only its collection runs on the scope.
   */
  public fun isEnabledFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
    val flow = module.isEnabled()
    val job = scope.launch(start = CoroutineStart.LAZY) {
      flow
      .catch { e ->
        emitter.emitError(e.message ?: "Unknown error")
        // Rethrowing ends the job after JS has the error, so the onCompletion below sees a
        // non-null cause and skips emitComplete.
        throw e
      }
      .onCompletion { cause ->
        if (cause == null) emitter.emitComplete()
      }
      .collect { value ->
        emitter.emit(value)
      }
    }
    // The job is already started when the subscription is returned, so values can reach the
    // emitter before the caller holds the subscription.
    job.start()
    return JsiFlowJobSubscription(job)
  }

  /**
   * Each value is turned into a nullable Double so JS gets a number, and a null passes through
   * unchanged: for example, 30 is emitted as 30.0.
   */
  public fun durationOptionFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
    val flow = module.durationOption()
    val job = scope.launch(start = CoroutineStart.LAZY) {
      flow
      .catch { e ->
        emitter.emitError(e.message ?: "Unknown error")
        throw e
      }
      .onCompletion { cause ->
        if (cause == null) emitter.emitComplete()
      }
      .collect { value ->
        emitter.emit(value?.toDouble())
      }
    }
    job.start()
    return JsiFlowJobSubscription(job)
  }

  /**
   * Forwards the lock-state flow with the same error and completion handling as
   * isEnabledFlowSubscribe.
   */
  public fun isLockedFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
    val flow = module.isLocked()
    val job = scope.launch(start = CoroutineStart.LAZY) {
      flow
      .catch { e ->
        emitter.emitError(e.message ?: "Unknown error")
        throw e
      }
      .onCompletion { cause ->
        if (cause == null) emitter.emitComplete()
      }
      .collect { value ->
        emitter.emit(value)
      }
    }
    job.start()
    return JsiFlowJobSubscription(job)
  }

  /**
   * Forwards the prompting-state flow in the same way, with no value conversion.
   */
  public fun isPromptingFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
    val flow = module.isPrompting()
    val job = scope.launch(start = CoroutineStart.LAZY) {
      flow
      .catch { e ->
        emitter.emitError(e.message ?: "Unknown error")
        throw e
      }
      .onCompletion { cause ->
        if (cause == null) emitter.emitComplete()
      }
      .collect { value ->
        emitter.emit(value)
      }
    }
    job.start()
    return JsiFlowJobSubscription(job)
  }

  /**
   * Forwards the flow from canPrompt in the same way, with no value conversion.
   */
  public fun canPromptFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
    val flow = module.canPrompt()
    val job = scope.launch(start = CoroutineStart.LAZY) {
      flow
      .catch { e ->
        emitter.emitError(e.message ?: "Unknown error")
        throw e
      }
      .onCompletion { cause ->
        if (cause == null) emitter.emitComplete()
      }
      .collect { value ->
        emitter.emit(value)
      }
    }
    job.start()
    return JsiFlowJobSubscription(job)
  }
}
