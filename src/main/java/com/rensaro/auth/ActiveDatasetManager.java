package com.rensaro.auth;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface ActiveDatasetManager {
    Flow getState();

    /**
     * Suspends while switching the dataset; the current state is observed through getState.
     */
    Object setActiveDataset(String datasetId, Continuation continuation);
}
