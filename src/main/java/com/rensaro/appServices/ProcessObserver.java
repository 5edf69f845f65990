package com.rensaro.appServices;

import kotlinx.coroutines.flow.Flow;

public interface ProcessObserver {
    /**
     * Raw Flow type; collectors must cast each emitted value themselves.
     */
    Flow getStateFlow();
}
