/*
 * Streams the investment account count as a Flow<Int>.
 */
package com.rensaro.account

import kotlinx.coroutines.flow.Flow

/**
 * Emits the count each time it changes, not as a one-off value.
 */
interface InvestmentAccountCountUseCase {
    operator fun invoke(): Flow<Int>
}
