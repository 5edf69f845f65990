// Stand-in for React Native (com.facebook.react), which is not served here.
// The host's Callback: it records the arguments of its one invocation.
package com.facebook.react.bridge

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class RecordingCallback : Callback {
    private val invoked = CompletableFuture<List<Any?>>()

    override fun invoke(vararg args: Any?) {
        // A second invocation is ignored; React Native's callbacks throw.
        invoked.complete(args.toList())
    }

    /** The arguments, or null if the callback is not invoked within [timeoutMillis]. */
    fun await(timeoutMillis: Long): List<Any?>? = try {
        invoked.get(timeoutMillis, TimeUnit.MILLISECONDS)
    } catch (e: TimeoutException) {
        null
    }
}
