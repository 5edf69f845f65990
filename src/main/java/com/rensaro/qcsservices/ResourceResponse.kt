/*
 * Generic serializable envelope pairing one page of resources with its paging metadata.
 */
package com.rensaro.qcsservices

import kotlinx.serialization.Serializable

@Serializable
class ResourceResponse<T>(
    val resources: List<T>,
    val metaData: ResourceMetaData
)
