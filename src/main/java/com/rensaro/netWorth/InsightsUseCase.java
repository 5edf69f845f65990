package com.rensaro.netWorth;

import kotlinx.coroutines.flow.Flow;

public interface InsightsUseCase {
    /**
     * Raw Flow types: the source's element type must match the implementation.
     */
    Flow invoke(Flow source);
}
