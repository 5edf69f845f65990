package com.rensaro.accountBalance;

import kotlinx.coroutines.flow.Flow;

/**
 * Emits the oldest balance whenever the stored balances change.
 */
public interface OldestBalanceUseCase {
    Flow invoke();
}
