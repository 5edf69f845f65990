package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsDataset

interface DatasetService {
    /**
     * Suspending call: when the result is not ready, the continuation receives it later.
     */
    suspend fun fetchDatasets(modifiedAfter: String?): ResourceResponse<QcsDataset>
}
