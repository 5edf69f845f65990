/*
 * Fetches datasets with a GET to /datasets through the shared injected Ktor client, deserializing
 * the reply as a ResourceResponse of QcsDataset.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsDataset
import io.ktor.client.call.body
import io.ktor.client.request.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DatasetServiceImpl: DatasetService, KoinComponent {
    private val qcsClient:QcsClient by inject()
    override suspend fun fetchDatasets(modifiedAfter: String?): ResourceResponse<QcsDataset> {
        return qcsClient.client.get("/datasets") {
            url {
                // modifiedAfter is added to the query only when it is non-null.
                if (modifiedAfter != null)
                    parameters.append("modifiedAfter", modifiedAfter)
            }
        }.body()
    }

}
