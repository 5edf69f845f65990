/*
 * Serializable account record: only id and type lack defaults, so input must supply them; flags
 * default to false, the other fields to null.
 */
package com.rensaro.account

import kotlinx.serialization.Serializable

@Serializable
data class RemoteAccount(
    val id: String,
    val name: String? = null,
    val isDeleted: Boolean = false,
    val isNotSynced: Boolean = false,
    val type: String,
    val subType: String? = null,
    val isClosed: Boolean = false,
    val aggregators: List<QcsAccountAggregator>? = null,
    val institutionLoginId: String? = null,
)
