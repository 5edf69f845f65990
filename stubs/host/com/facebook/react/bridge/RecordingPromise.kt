// Stand-in for React Native (com.facebook.react), which is not served here.
// The host's Promise: it records how the native side settled it.
package com.facebook.react.bridge

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class RecordingPromise : Promise {
    sealed interface Outcome {
        data class Resolved(val value: Any?) : Outcome
        data class Rejected(val code: String?, val message: String?, val throwable: Throwable?, val userInfo: Map<String, Any?>?) : Outcome
    }

    private val outcome = CompletableFuture<Outcome>()

    override fun resolve(value: Any?) {
        outcome.complete(Outcome.Resolved(value))
    }

    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {
        outcome.complete(Outcome.Rejected(code, message, throwable, userInfo?.toHashMap()))
    }

    /** The outcome, or null if the promise is not settled within [timeoutMillis]. */
    fun await(timeoutMillis: Long): Outcome? = try {
        outcome.get(timeoutMillis, TimeUnit.MILLISECONDS)
    } catch (e: TimeoutException) {
        null
    }
}
