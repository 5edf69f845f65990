/*
 * Serializable paging metadata in which lastRefId and nextLink default to null, so input lacking
 * them still decodes.
 */
package com.rensaro.qcsservices

import kotlinx.serialization.Serializable

@Serializable
data class ResourceMetaData(
    val asOf: String,
    val currentPage: Int,
    val totalPages: Int,
    val pageSize: Int,
    val lastRefId: String? = null,
    val offset: Int,
    val limit: Int,
    val nextLink: String? = null
)
