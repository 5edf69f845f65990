package com.rensaro.netWorth;

import kotlinx.coroutines.flow.Flow;

public interface NetWorthChangeUseCase {
    /**
     * Raw Flow parameters; both inputs' element types are checked only at run time.
     */
    Flow invoke(Flow accountsFlow, Flow timelineFlow);
}
