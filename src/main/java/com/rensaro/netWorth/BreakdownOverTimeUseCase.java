package com.rensaro.netWorth;

import kotlinx.coroutines.flow.Flow;

public interface BreakdownOverTimeUseCase {
    /**
     * Raw Flow types leave element types unchecked; callers must match the implementation.
     */
    Flow invoke(Flow accountsFlow, Flow timelineFlow);
}
