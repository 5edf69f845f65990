package com.rensaro.netWorth;

import kotlinx.coroutines.flow.Flow;

public interface NetWorthOnDateUseCase {
    /**
     * Raw Flow parameters: the date input type is unchecked at compile time.
     */
    Flow invoke(Flow accountsFlow, Flow dateInputFlow);
}
