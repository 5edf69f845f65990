/*
 * Contract that returns one ResourceResponse of datasets, filtered by an optional modifiedAfter
 * value.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsDataset

interface DatasetService {
    suspend fun fetchDatasets(modifiedAfter: String?): ResourceResponse<QcsDataset>
}
