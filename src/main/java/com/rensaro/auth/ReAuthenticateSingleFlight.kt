/*
 * Runs a re-authentication block once and shares its outcome with every caller that arrives while
 * it is in flight. The first caller stores a new deferred under the mutex, runs the block and
 * completes the deferred with the tokens or the thrown error. Later callers await that same
 * deferred instead of running the block.
 */
package com.rensaro.auth

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// Concurrent callers share the result of a single in-progress re-authentication.
internal class ReAuthenticateSingleFlight {
    private val mutex = Mutex()
    private var inFlight: CompletableDeferred<Tokens>? = null

    suspend fun run(block: suspend () -> Tokens): Tokens {
        var deferred: CompletableDeferred<Tokens>
        var owner = false

        mutex.withLock {
            val existing = inFlight
            if (existing != null) {
                deferred = existing
            } else {
                deferred = CompletableDeferred()
                inFlight = deferred
                owner = true
            }
        }

        // Non-owners never run the block, and await rethrows the owner's failure to them.
        if (!owner) {
            return deferred.await()
        }

        return try {
            val tokens = block()
            deferred.complete(tokens)
            tokens
        } catch (throwable: Throwable) {
            deferred.completeExceptionally(throwable)
            throw throwable
        } finally {
            // Clearing this in finally means a failed attempt is not reused, so the next caller
            // starts a fresh one.
            mutex.withLock {
                if (inFlight === deferred) {
                    inFlight = null
                }
            }
        }
    }
}
