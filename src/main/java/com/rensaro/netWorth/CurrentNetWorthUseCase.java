package com.rensaro.netWorth;

import kotlinx.coroutines.flow.Flow;

public interface CurrentNetWorthUseCase {
    /**
     * Raw Flow types mean element types are unchecked at compile time.
     */
    Flow invoke(Flow accountsFlow);
}
