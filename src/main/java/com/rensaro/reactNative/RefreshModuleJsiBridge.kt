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

class RefreshModuleJsiBridge(private val module: RefreshModule) {
  constructor() : this(RefreshModule())

  /**
   * SupervisorJob keeps one failed call from cancelling the scope and every other call.
   * A subscription's error has gone to JS through emitError before it is rethrown to end
   * the job; the handler takes it there, so it never reaches the thread's uncaught
   * exception handler, which would end the app.
   */
  private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })

  fun refreshAsync(emitter: JsiPromiseEmitter) {
    scope.launch {
      try {
        module.refresh()
        emitter.emit(Unit)
      } catch (e: Throwable) {
        emitter.reject(e.message ?: if (e is CancellationException) "Cancelled" else "Unknown error")
        // The promise is rejected first, then cancellation is rethrown so the coroutine still ends
        // as cancelled.
        if (e is CancellationException) throw e
      }
    }
  }

  fun getIsRefreshingFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
    val job = scope.launch(start = CoroutineStart.LAZY) {
      module.isRefreshing
        .catch { e ->
          emitter.emitError(e.message ?: "Unknown error")
          // Rethrowing after reporting makes onCompletion see a non-null cause, so an errored flow
          // never also signals completion.
          throw e
        }
        .onCompletion { cause ->
          if (cause == null) {
            // Only normal completion is reported; cancellation and errors skip this.
            emitter.emitComplete()
          }
        }
        .collect { value ->
          emitter.emit(value)
        }
    }
    job.start()
    return JsiFlowJobSubscription(job)
  }
}
