/*
 * Refreshes a transactions read model by fetching transactions, categories, accounts and tags
 * concurrently, then logging and reporting each failure instead of throwing it. fetchAll callers
 * share one background worker. The first caller launches processRequests and waits. Callers
 * arriving during a fetch attach to one pending completion that a single follow-up fetch resolves.
 * inFlight, pendingCompletion and pendingReason are read and written only under stateLock, and
 * isFetching is true while runFetch runs.
 */
package com.rensaro.transactions

import co.touchlab.kermit.Logger
import com.rensaro.account.AccountRepository
import com.rensaro.errors.ErrorReporter
import com.rensaro.repositories.categories.CategoryRepository
import com.rensaro.tags.TagRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TransactionsSyncManager(
    private val transactionRepository: TransactionRepository,
    private val categoryRepository: CategoryRepository,
    private val accountRepository: AccountRepository,
    private val tagRepository: TagRepository,
    private val errorReporter: ErrorReporter,
) : TransactionsReadModelSyncer {
    private val logger = Logger.withTag("TransactionsSyncManager")

    /**
     * SupervisorJob keeps one failed worker coroutine from cancelling the scope for later fetchAll
     * calls.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val _isFetching = MutableStateFlow(false)
    override val isFetching: StateFlow<Boolean> = _isFetching.asStateFlow()

    private val stateLock = Mutex()
    private var inFlight = false
    private var pendingCompletion: CompletableDeferred<Unit>? = null
    private var pendingReason: String? = null

    private suspend fun runFetch(reason: String) {
        _isFetching.value = true
        try {
            logger.i { "Fetching sharedKt transactions read-model (reason=$reason)" }
            val failures =
                supervisorScope {
                    // runCatching turns each failure into a Result, so one failed fetch does not
                    // cancel the other three. mapNotNull keeps only the exceptions.
                    listOf(
                        async { runCatching { transactionRepository.fetchTransactions() } },
                        async { runCatching { categoryRepository.fetchCategories() } },
                        async { runCatching { accountRepository.refresh() } },
                        async { runCatching { tagRepository.fetchTags() } },
                    ).awaitAll().mapNotNull { it.exceptionOrNull() }
                }

            failures.forEach { failure ->
                logger.w(failure) { "Failed to fetch sharedKt transactions read-model (reason=$reason)" }
                errorReporter.report(failure)
            }
        } catch (e: Throwable) {
            logger.w(e) { "Transactions read-model fetch crashed (reason=$reason)" }
            errorReporter.report(e)
        } finally {
            // Runs in finally so isFetching returns to false even after a crash.
            _isFetching.value = false
        }
    }

    // Requests arriving while a fetch runs are coalesced into one follow-up fetch.
    override suspend fun fetchAll(reason: String) {
        val completion =
            stateLock.withLock {
                if (!inFlight) {
                    inFlight = true
                    val completion = CompletableDeferred<Unit>()
                    scope.launch {
                        processRequests(reason, completion)
                    }
                    completion
                } else {
                    (pendingCompletion ?: CompletableDeferred<Unit>().also { pendingCompletion = it }).also {
                        pendingReason = reason
                    }
                }
            }
        // Awaited outside the lock so other callers can queue while this one waits.
        completion.await()
    }

    private suspend fun processRequests(
        initialReason: String,
        initialCompletion: CompletableDeferred<Unit>,
    ) {
        var activeReason = initialReason
        var activeCompletion = initialCompletion

        while (true) {
            runFetch(activeReason)
            // Releases this run's waiters before the pending check, so they resume while a
            // follow-up fetch may still start.
            activeCompletion.complete(Unit)

            val next =
                stateLock.withLock {
                    val completion = pendingCompletion
                    if (completion == null) {
                        // Cleared under the same lock that saw no pending request, so a concurrent
                        // fetchAll either queues here first or launches a new worker.
                        inFlight = false
                        null
                    } else {
                        val reason = pendingReason ?: activeReason
                        pendingCompletion = null
                        pendingReason = null
                        completion to reason
                    }
                } ?: return

            activeCompletion = next.first
            activeReason = next.second
        }
    }
}
