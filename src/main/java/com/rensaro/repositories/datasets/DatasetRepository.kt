package com.rensaro.repositories.datasets

interface DatasetRepository {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    suspend fun fetchDatasets()
}
