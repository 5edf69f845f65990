package com.rensaro.accountBalance;

import kotlinx.coroutines.flow.Flow;

/**
 * Both inputs come from the caller, so any id or balance source works.
 */
public interface BalancesPerAccountForRangeUseCase {
    Flow invoke(Flow accountIdsFlow, Flow balancesFlow);
}
