/*
 * Exposes a net-worth module to JavaScript over JSI: setters decode incoming JS values before
 * passing them on, one call runs a fetch and settles a promise, and each flow method subscribes to
 * one module flow and forwards its values to a JS emitter. Every fetch and subscription runs as
 * its own coroutine in one shared scope on the default dispatcher. Each subscribe method creates
 * its job, starts it, and returns it wrapped in a subscription handle. Values are encoded with the
 * generated codec either inline or inside a per-flow helper.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.generated.JsiModelCodec
import com.rensaro.jsi.runtime.JsiFlowEmitter
import com.rensaro.jsi.runtime.JsiFlowJobSubscription
import com.rensaro.jsi.runtime.JsiFlowSubscription
import com.rensaro.jsi.runtime.JsiPromiseEmitter
import com.rensaro.netWorth.DateRange
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import java.util.concurrent.CancellationException

/**
 * Bridges [NetWorthModule] to the JSI layer, decoding incoming values and
 * encoding emitted values with [JsiModelCodec].
 */
public class NetWorthModuleJsiBridge(
    private val module: NetWorthModule,
) {
    /**
     * Builds a bridge that owns a new module, with no state shared with other bridges.
     */
    public constructor() : this(NetWorthModule())

    /**
     * With SupervisorJob, one failed fetch or subscription does not cancel the scope or the other
     * running subscriptions.
     * A subscription's error has gone to JS through emitError before it is rethrown to end
     * the job; the handler takes it there, so it never reaches the thread's uncaught
     * exception handler, which would end the app.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })

    public fun setAccountFilter(newVal: Any?) {
        // A null value becomes a null filter. A value that is not a collection, or that holds a
        // non-String element, throws ClassCastException before the module is touched. Duplicates
        // collapse, so ["a","b","a"] becomes {"a","b"}.
        val arrayDecoded: Set<String>? = (newVal as Collection<*>?)?.map { it as String }?.toSet()
        module.setAccountFilter(arrayDecoded)
    }
    public fun setDateRange(newVal: String) {
        // A string the codec cannot decode fails here, and the date range is left as it was.
        val decoded: DateRange = JsiModelCodec.decodeDateRange(newVal)
        module.setDateRange(decoded)
    }

    /**
     * Returns at once; the promise settles later from the scope's thread.
     */
    public fun fetchAsync(emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                module.fetch()
                emitter.emit(Unit)
            } catch (e: CancellationException) {
                // The promise is rejected first so JS is not left waiting. The exception is then
                // rethrown so the coroutine still ends as cancelled instead of completing
                // normally.
                emitter.reject(e.message ?: "Cancelled")
                throw e
            } catch (e: Throwable) {
                // Any other failure rejects the promise with its message and is not rethrown, so
                // the job completes normally.
                emitter.reject(e.message ?: "Unknown error")
            }
        }
    }

    public fun isFetchingFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.isFetching()
        // The job is created lazily and then started explicitly just before the subscription
        // handle wraps it; the same pattern repeats in each subscribe method.
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            IsFetchingFlowSubscribeJob(flow, emitter).run()
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    public fun hasSyncedFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.hasSynced()
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            hasSyncedFlowJob(flow, emitter)
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    public fun currentNetWorthFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.currentNetWorth()
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            currentNetWorthFlowJob(flow, emitter)
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    public fun netWorthOverTimeFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.netWorthOverTime()
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            // Unlike the is-fetching and change subscriptions, values are encoded here in map
            // before the helper sees them.
            NetWorthOverTimeFlowSubscribeJob(flow.map { JsiModelCodec.encodeNetWorthOverTime(it) }, emitter).run()
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    public fun netWorthChangeFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.netWorthChange()
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            NetWorthChangeFlowSubscribeJob(flow, emitter).run()
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    public fun breakdownOverTimeFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.breakdownOverTime()
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            flow
                .catch { e ->
                    emitter.emitError(e.message ?: "Unknown error")
                    // Because catch sits upstream of onCompletion, this rethrown error reaches
                    // onCompletion as a non-null cause. The stream therefore ends with an error
                    // and never also signals completion.
                    throw e
                }
                .onCompletion { cause ->
                    if (cause == null) {
                        // Completion is signalled only when the flow ends normally. Cancellation
                        // also gives a non-null cause, so a cancelled subscription sends neither
                        // complete nor error.
                        emitter.emitComplete()
                    }
                }
                .collect { value ->
                    emitter.emit(JsiModelCodec.encodeBreakdownData(value))
                }
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    public fun breakdownTableFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.breakdownTable()
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            flow
                .catch { e ->
                    emitter.emitError(e.message ?: "Unknown error")
                    // Same error path as the breakdown-over-time subscription: the error goes to
                    // JS and is then rethrown to end the job.
                    throw e
                }
                .onCompletion { cause ->
                    if (cause == null) {
                        emitter.emitComplete()
                    }
                }
                .collect { value ->
                    emitter.emit(JsiModelCodec.encodeBreakdownTable(value))
                }
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    public fun insightsFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.insights()
        val job = scope.launch(start = kotlinx.coroutines.CoroutineStart.LAZY) {
            insightsFlowJob(flow, emitter)
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }
}
