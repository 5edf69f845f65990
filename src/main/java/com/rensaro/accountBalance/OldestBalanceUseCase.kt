/*
 * Streams the oldest balance date as a nullable LocalDate.
 */
package com.rensaro.accountBalance

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

/**
 * Emits the oldest balance whenever the stored balances change.
 */
interface OldestBalanceUseCase {
    operator fun invoke(): Flow<LocalDate?>
}
