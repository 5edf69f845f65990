/*
 * Serializable dataset; id and name are required, createdAt defaults to null.
 */
package com.rensaro.qcsResources

import kotlinx.serialization.Serializable

@Serializable
data class QcsDataset(
    val id: String,
    val name: String,
    val createdAt: String? = null,
)
