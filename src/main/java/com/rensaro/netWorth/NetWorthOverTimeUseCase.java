package com.rensaro.netWorth;

import kotlinx.coroutines.flow.Flow;

public interface NetWorthOverTimeUseCase {
    /**
     * Raw Flow parameters: the request type is unchecked at compile time.
     */
    Flow invoke(Flow accountsFlow, Flow requestFlow);
}
