package com.rensaro.qcsservices;

import kotlin.coroutines.Continuation;

public interface DatasetService {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    public Object fetchDatasets(String cacheToken, Continuation continuation);
}
