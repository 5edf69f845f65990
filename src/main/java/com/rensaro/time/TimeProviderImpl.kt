/*
 * Supplies the current date as a shared flow that samples the system date once a minute and emits
 * only when it changes, and supplies the current instant on demand.
 */
package com.rensaro.time

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.rensaro.dateutils.today
import kotlin.time.Clock
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.datetime.LocalDate

class TimeProviderImpl : TimeProvider {

    private val scope = CoroutineScope(Dispatchers.Default)
    private val logger = Logger.withTag("TimeProvider")

    /**
     * All subscribers share one polling loop in scope, which stops 60 seconds after the last
     * subscriber leaves; the latest date is replayed to each new subscriber.
     */
    override val today: Flow<LocalDate> = flow {
        while (true) {
            emit(LocalDate.today())
            // A date change can therefore be seen up to one minute late.
            delay(1.minutes)
        }
    }
        .distinctUntilChanged()
        .onEach {
            logger.i { "Today is $it" }
        }
        .shareIn(scope, SharingStarted.WhileSubscribed(60_000), replay = 1)

    override fun now(): Instant {
        return Clock.System.now()
    }

}
