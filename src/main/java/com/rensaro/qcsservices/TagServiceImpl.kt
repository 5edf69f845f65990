/*
 * Sends a GET to /tags, adding modifiedAfter as a query parameter only when it is non-null, and
 * decodes the response body as a ResourceResponse of QcsTag.
 */
package com.rensaro.qcsservices

import com.rensaro.qcsResources.QcsTag

import io.ktor.client.call.body
import io.ktor.client.request.get

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class TagServiceImpl : KoinComponent, TagService {

    /**
     * Koin resolves this lazily on first access, so a QcsClient must be registered before
     * fetchTags is first called.
     */
    private val qcsClient by inject<QcsClient>()

    override suspend fun fetchTags(modifiedAfter: String?): ResourceResponse<QcsTag> =
        qcsClient.client.get("/tags") {
            url {
                // Only filter by modification time when one is given
                if (modifiedAfter != null) {
                    parameters.append("modifiedAfter", modifiedAfter)
                }
            }
        }.body<ResourceResponse<QcsTag>>()
}
