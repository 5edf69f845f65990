package com.rensaro.accountBalance;

import kotlinx.coroutines.flow.Flow;

/**
 * Emits every balance as a stream; callers filter them by account themselves.
 */
public interface AllAccountBalancesUseCase {
    Flow invoke();
}
