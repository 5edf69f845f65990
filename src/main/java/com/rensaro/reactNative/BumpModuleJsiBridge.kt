package com.rensaro.reactNative

import com.rensaro.jsi.generated.JsiModelCodec
import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.jsi.runtime.JsiFlowJobSubscription
import com.rensaro.jsi.runtime.JsiFlowSubscription
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion

/**
 * JSI bridge for [BumpModule].
 *
 * Each subscribe call collects one of the module's flows and forwards the
 * encoded events, errors and completion to the given [JsiFlowEmitter].
 */
class BumpModuleJsiBridge(private val module: BumpModule = BumpModule()) {
    /**
     * SupervisorJob keeps one failed subscription from cancelling the others sharing this scope.
     * A subscription's error has gone to JS through emitError before it is rethrown to end
     * the job; the handler takes it there, so it never reaches the thread's uncaught
     * exception handler, which would end the app.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })

    fun getDumpsFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.getDumps()
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // catch only handles upstream failures; an exception thrown by emit inside collect
            // skips emitError and, being a cause, also skips emitComplete.
            flow
                .catch { e ->
                    emitter.emitError(e.message ?: "Unknown error")
                    // Rethrowing fails the job, so onCompletion sees a non-null cause and skips
                    // emitComplete: each flow ends with either an error or a completion, never
                    // both.
                    throw e
                }
                .onCompletion { cause ->
                    if (cause == null) emitter.emitComplete()
                }
                .collect { event ->
                    emitter.emit(JsiModelCodec.encodeChangeDump(event))
                }
        }

        job.start()
        // If the job is cancelled, the cause is a CancellationException, so neither error nor
        // completion is emitted.
        return JsiFlowJobSubscription(job)
    }

    fun getNudgesFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.getNudges()
        val job = scope.launch(start = CoroutineStart.LAZY) {
            flow
                .catch { e ->
                    emitter.emitError(e.message ?: "Unknown error")
                    // Same error-then-rethrow rule as getDumpsFlowSubscribe.
                    throw e
                }
                .onCompletion { cause ->
                    if (cause == null) emitter.emitComplete()
                }
                .collect { event ->
                    emitter.emit(JsiModelCodec.encodeChangeNudge(event))
                }
        }

        job.start()
        return JsiFlowJobSubscription(job)
    }

    fun getBumpStateFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.getBumpState()
        val job = scope.launch(start = CoroutineStart.LAZY) {
            flow
                .catch { e ->
                    emitter.emitError(e.message ?: "Unknown error")
                    throw e
                }
                .onCompletion { cause ->
                    if (cause == null) emitter.emitComplete()
                }
                .collect { event ->
                    emitter.emit(JsiModelCodec.encodeBumpState(event))
                }
        }

        job.start()
        return JsiFlowJobSubscription(job)
    }

}
