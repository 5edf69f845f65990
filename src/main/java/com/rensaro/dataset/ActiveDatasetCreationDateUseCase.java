package com.rensaro.dataset;

import kotlinx.coroutines.flow.Flow;

public interface ActiveDatasetCreationDateUseCase {
    /**
     * Single entry point; it returns a Flow rather than a one-shot value.
     */
    Flow invoke();
}
