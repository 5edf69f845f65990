/*
 * Streams all AccountBalancesOn values as a single list, taking no arguments.
 */
package com.rensaro.accountBalance

import kotlinx.coroutines.flow.Flow

/**
 * Emits every balance as a stream; callers filter them by account themselves.
 */
interface AllAccountBalancesUseCase {
    operator fun invoke(): Flow<List<AccountBalancesOn>>
}
