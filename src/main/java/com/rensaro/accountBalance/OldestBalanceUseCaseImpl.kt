/*
 * Reduces the stream of all account balances to the balanceOn date of the list's first entry.
 */
package com.rensaro.accountBalance

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate

class OldestBalanceUseCaseImpl(
    private val allAccountBalancesUseCase: AllAccountBalancesUseCase,
) : OldestBalanceUseCase {

    /**
     * Emits null when the list is empty, and drops repeated equal dates.
     */
    override operator fun invoke(): Flow<LocalDate?> =
        allAccountBalancesUseCase().map { it.firstOrNull()?.balanceOn }
            .distinctUntilChanged()
}
