/*
 * Fetches categories with a GET to /categories on the injected QcsClient's Ktor client and decodes
 * the body into a ResourceResponse of QcsCategory.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsCategory
import io.ktor.client.call.body
import io.ktor.client.request.get
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CategoryServiceImpl: CategoryService, KoinComponent {
    private val qcsClient:QcsClient by inject()
    override suspend fun fetchCategories(modifiedAfter: String?): ResourceResponse<QcsCategory> {
        return qcsClient.client.get("/categories") {
            url {
                // When modifiedAfter is null, the query parameter is left out entirely.
                if (modifiedAfter != null)
                    parameters.append("modifiedAfter", modifiedAfter)
            }
        }.body()
    }
}
