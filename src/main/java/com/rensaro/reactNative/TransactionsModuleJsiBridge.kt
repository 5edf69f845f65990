/*
 * Exposes TransactionsModule to JavaScript. Promise-style calls launch a coroutine on the shared
 * scope, run a module suspend call, and then resolve or reject a JsiPromiseEmitter. Flow
 * subscriptions collect a module flow and forward each value, an error or completion to a
 * JsiFlowEmitter, returning a JsiFlowJobSubscription that wraps the collecting job. JS arguments
 * arrive as Any? and are cast, or turned into string-keyed maps and decoded with JsiModelCodec,
 * before they reach the module. setQuery is the only call that runs synchronously on the caller's
 * thread.
 */
package com.rensaro.reactNative

import com.rensaro.jsi.generated.JsiModelCodec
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

/**
 * JSI bridge for TransactionsModule.
 * Wraps the shared Kotlin module and exposes it to JavaScript via JSI.
 */
class TransactionsModuleJsiBridge(
    private val module: TransactionsModule
) {
    /**
     * SupervisorJob lets one failed call end without cancelling the scope and every other pending
     * call or subscription.
     * A subscription's error has gone to JS through emitError before it is rethrown to end
     * the job; the handler takes it there, so it never reaches the thread's uncaught
     * exception handler, which would end the app.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })

    /**
     * Builds a new TransactionsModule, so each bridge made through this constructor works on its
     * own module instance.
     */
    constructor() : this(TransactionsModule())

    // ==================== Suspend Functions (Promise-based) ====================

    fun fetchAsync(emitter: JsiPromiseEmitter) {
        // launch returns at once; the promise settles later on Dispatchers.Default, after
        // module.fetch() returns or throws.
        scope.launch {
            try {
                module.fetch()
                emitter.emit(Unit)
            } catch (e: Throwable) {
                // A cancelled call still rejects so JS is not left waiting, and is then rethrown
                // so the coroutine ends as cancelled; any other error is consumed once the promise
                // is rejected.
                val isCancellation = e is CancellationException
                val errorMsg = e.message ?: if (isCancellation) "Cancelled" else "Unknown error"
                emitter.reject(errorMsg)
                if (isCancellation) {
                    throw e
                }
            }
        }
    }

    // ==================== Flow Functions (Subscription-based) ====================

    fun isFetchingFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        // The flow is obtained on the caller's thread; only its collection runs inside the job.
        val flow = module.isFetching()
        // The job is created lazily and started explicitly before its subscription is returned.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            // catch sees only errors from upstream of it; JS gets emitError first, and the rethrow
            // ends the job exceptionally, where the scope's handler absorbs it.
            flow.catch { e ->
                val errorMsg = e.message ?: "Unknown error"
                emitter.emitError(errorMsg)
                throw e
            }.onCompletion { cause ->
                if (cause == null) {
                    emitter.emitComplete()
                }
            }.collect { value ->
                emitter.emit(value)
            }
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    /**
     * Invalid input throws straight to the caller instead of going through a promise; for example
     * a map {1: "a"} becomes {"1": "a"}, and a null key or a non-map argument throws
     * IllegalStateException.
     */
    fun setQuery(query: Any?) {
        // Keys that are not strings are converted with toString()
        val nativeQuery = (query as? Map<*, *>)?.entries?.associate { (key, value) ->
            val stringKey = key as? String ?: key?.toString() ?: throw IllegalStateException("Expected string key for TransactionIdsQuery")
            // associate keeps the last pair, so keys 1 and "1" collapse to one "1" entry holding
            // the later value.
            stringKey to value
        } ?: throw IllegalStateException("Expected map for TransactionIdsQuery")
        val typedQuery = JsiModelCodec.decodeTransactionIdsQuery(nativeQuery)
        module.setQuery(typedQuery)
    }

    /**
     * Same subscription pattern as isFetchingFlowSubscribe, applied to the module's transactionIds
     * flow.
     */
    fun transactionIdsFlowSubscribe(emitter: JsiFlowEmitter): JsiFlowSubscription {
        val flow = module.transactionIds()
        val job = scope.launch(start = CoroutineStart.LAZY) {
            flow.catch { e ->
                val errorMsg = e.message ?: "Unknown error"
                emitter.emitError(errorMsg)
                throw e
            }.onCompletion { cause ->
                if (cause == null) {
                    emitter.emitComplete()
                }
            }.collect { value ->
                emitter.emit(value)
            }
        }
        job.start()
        return JsiFlowJobSubscription(job)
    }

    fun setOptimisticTransactionsAsync(transactions: Any?, emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // A null or non-list argument throws inside the try, so the promise is rejected
                // with that exception's message.
                val transactionsTyped = (transactions as List<*>).map { item ->
                    val itemMap = (item as? Map<*, *>)?.entries?.associate { (key, value) ->
                        val stringKey = key as? String ?: key?.toString() ?: throw IllegalStateException("Expected string key for OptimisticTransaction")
                        stringKey to value
                    } ?: throw IllegalStateException("Expected map for OptimisticTransaction")
                    // Items are decoded one by one; the first item that fails rejects the whole
                    // call before the module receives any of them.
                    JsiModelCodec.decodeOptimisticTransaction(itemMap)
                }
                module.setOptimisticTransactions(transactions = transactionsTyped)
                emitter.emit(Unit)
            } catch (e: Throwable) {
                val isCancellation = e is CancellationException
                val errorMsg = e.message ?: if (isCancellation) "Cancelled" else "Unknown error"
                emitter.reject(errorMsg)
                if (isCancellation) {
                    throw e
                }
            }
        }
    }

    fun resolveOptimisticTransactionsAsync(transactions: Any?, emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // Decodes each item exactly as setOptimisticTransactionsAsync does, before the
                // list goes to resolveOptimisticTransactions.
                val transactionsTyped = (transactions as List<*>).map { item ->
                    val itemMap = (item as? Map<*, *>)?.entries?.associate { (key, value) ->
                        val stringKey = key as? String ?: key?.toString() ?: throw IllegalStateException("Expected string key for OptimisticTransaction")
                        stringKey to value
                    } ?: throw IllegalStateException("Expected map for OptimisticTransaction")
                    JsiModelCodec.decodeOptimisticTransaction(itemMap)
                }
                module.resolveOptimisticTransactions(transactions = transactionsTyped)
                emitter.emit(Unit)
            } catch (e: Throwable) {
                val isCancellation = e is CancellationException
                val errorMsg = e.message ?: if (isCancellation) "Cancelled" else "Unknown error"
                emitter.reject(errorMsg)
                if (isCancellation) {
                    throw e
                }
            }
        }
    }

    fun deleteTransactionsByIdsAsync(ids: Any?, emitter: JsiPromiseEmitter) {
        scope.launch {
            try {
                // Every element must be a String, or the cast fails and rejects the promise; an
                // empty list is passed on unchanged.
                val idsTyped = (ids as List<*>).map { it as String }
                module.deleteTransactionsByIds(ids = idsTyped)
                emitter.emit(Unit)
            } catch (e: Throwable) {
                val isCancellation = e is CancellationException
                val errorMsg = e.message ?: if (isCancellation) "Cancelled" else "Unknown error"
                emitter.reject(errorMsg)
                if (isCancellation) {
                    throw e
                }
            }
        }
    }
}
