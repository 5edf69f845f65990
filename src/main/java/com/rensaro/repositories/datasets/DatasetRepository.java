package com.rensaro.repositories.datasets;

import kotlin.coroutines.Continuation;

public interface DatasetRepository {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    public Object fetchDatasets(Continuation continuation);
}
