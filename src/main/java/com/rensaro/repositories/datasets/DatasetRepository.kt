/*
 * Single suspending sync call with no arguments and no return value.
 */
package com.rensaro.repositories.datasets

interface DatasetRepository {
    /**
     * Stores the datasets changed since the last sync, then records the new sync point.
     */
    suspend fun fetchDatasets()
}
