/*
 * Callers on any thread turn flag maps and a start signal into events on an unbounded channel, and
 * one coroutine launched at construction drains it, so the callback runs one event at a time in
 * send order. Until the start event arrives, each incoming map only replaces a single remembered
 * map. The start event hands that last map to the callback once, and maps that arrive after it go
 * straight to the callback. Callback exceptions are logged, and the loop keeps running.
 */
package com.rensaro.errors

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Serializes feature flag sync events so they are applied in order, and replays the latest flags
 * seen before [markStarted] once it is called.
 */
internal class FeatureFlagSyncCoordinator(
    private val onSyncFeatureFlags: (flags: Map<String, Any?>) -> Unit,
    coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) {
    private val logger = Logger.withTag("FeatureFlagSyncCoordinator")
    /**
     * With unlimited capacity, trySend never fails for lack of space; it fails only once the
     * channel is closed.
     */
    private val featureFlagEvents = Channel<FeatureFlagEvent>(Channel.UNLIMITED)

    init {
        coroutineScope.launch {
            consumeFeatureFlagEvents()
        }
    }

    fun addFeatureFlags(flags: Map<String, Any?>) {
        dispatchFeatureFlagEvent(FeatureFlagEvent.AddFeatureFlags(flags))
    }

    fun markStarted() {
        dispatchFeatureFlagEvent(FeatureFlagEvent.MarkStarted)
    }

    /**
     * Both state variables are local to this single consumer coroutine, so they are never touched
     * concurrently and need no locking.
     */
    private suspend fun consumeFeatureFlagEvents() {
        var hasStarted = false
        var latestFlags: Map<String, Any?>? = null

        for (event in featureFlagEvents) {
            when (event) {
                is FeatureFlagEvent.AddFeatureFlags -> {
                    // Maps replace each other rather than merging, so sending {a=1} and then {b=2}
                    // before start flushes only {b=2}.
                    latestFlags = event.flags
                    // Before start, flags are only remembered for the flush on MarkStarted.
                    if (hasStarted) {
                        try {
                            onSyncFeatureFlags(event.flags)
                        } catch (e: Throwable) {
                            logger.e(e) { "Failed to sync feature flags" }
                        }
                    }
                }

                FeatureFlagEvent.MarkStarted -> {
                    latestFlags?.let {
                        try {
                            onSyncFeatureFlags(it)
                        } catch (e: Throwable) {
                            logger.e(e) { "Failed to flush pending feature flags on startup" }
                        }
                    }
                    // A start with no earlier flags only enables direct delivery, while a second
                    // start sends the latest map to the callback again.
                    hasStarted = true
                }
            }
        }
    }

    private fun dispatchFeatureFlagEvent(event: FeatureFlagEvent) {
        val result = featureFlagEvents.trySend(event)
        if (result.isFailure) {
            logger.w { "Dropping feature flag event because coordinator is unavailable: $event" }
        }
    }
}
