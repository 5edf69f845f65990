package com.rensaro.netWorth;

import kotlinx.coroutines.flow.Flow;

public interface DateRangeStartUseCase {
    /**
     * Raw Flow in and out, so element types are checked only at run time.
     */
    Flow invoke(Flow allAppData);
}
