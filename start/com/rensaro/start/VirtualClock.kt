/*
 * A Robolectric shadow that makes TimeProviderImpl.now give the wall clock plus how far
 * Robolectric's SystemClock uptime has moved since the shadow was made.
 */
package com.rensaro.start

import android.os.SystemClock
import com.rensaro.time.TimeProviderImpl
import kotlin.time.Clock
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Instant
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The app's clock under the host's control. TimeProviderImpl.now() reads the wall clock, which
 * Robolectric cannot move; with this shadow it reads the wall clock plus however far Robolectric's
 * SystemClock has moved since the app made its TimeProvider (Host.background()'s wait,
 * `shadowOf(getMainLooper()).idleFor(..)`, the start's `later`), so the host can let minutes pass in
 * the background. Installed by the host with `@Config(shadows = [VirtualClock::class])`.
 */
@Implements(TimeProviderImpl::class)
class VirtualClock {
    /**
     * Uptime when this shadow, and with it the app's TimeProviderImpl, was made.
     */
    private val start = SystemClock.uptimeMillis()

    /**
     * After "later 300", uptime is 300 000 ms past start, so now() reads five minutes ahead of the
     * wall clock.
     */
    @Implementation
    fun now(): Instant = Clock.System.now() + (SystemClock.uptimeMillis() - start).milliseconds
}
