/*
 * Gives callers the current date as a Flow and the current instant on each call, behind an
 * interface that timeModule binds.
 */
package com.rensaro.time

import kotlin.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

/**
 * today is a Flow to collect; now returns one Instant per call.
 */
interface TimeProvider {
    val today: Flow<LocalDate>

    fun now(): Instant
}
