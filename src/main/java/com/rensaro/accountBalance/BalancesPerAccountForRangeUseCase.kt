/*
 * The range is given as two date flows, and a list of AccountBalancesOn is emitted for them.
 */
package com.rensaro.accountBalance

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate

/**
 * Both inputs come from the caller, so any id or balance source works.
 */
interface BalancesPerAccountForRangeUseCase {
    operator fun invoke(startOn: Flow<LocalDate>, endOn: Flow<LocalDate>): Flow<List<AccountBalancesOn>>
}
