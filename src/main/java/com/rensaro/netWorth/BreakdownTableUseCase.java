package com.rensaro.netWorth;

import kotlinx.coroutines.flow.Flow;

public interface BreakdownTableUseCase {
    /**
     * Raw Flow parameters: mismatched element types fail only at run time.
     */
    Flow invoke(Flow accountsFlow, Flow comparisonInputFlow);
}
