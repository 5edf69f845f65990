/*
 * Serializable split line that pairs an amount with a Coa, optional QcsTagRef tags and optional
 * business, customer and project ids.
 */
package com.rensaro.qcsResources

import com.rensaro.commonModels.Coa
import com.rensaro.commonModels.uncategorized
import kotlinx.serialization.Serializable

/**
 * Fields omitted when decoding take their defaults: amount becomes 0.0 and coa becomes
 * uncategorized.
 */
@Serializable
data class QcsSplitItem(
    val id: String? =null,
    val amount: Double = 0.0,
    val coa: Coa = uncategorized,
    val tags: List<QcsTagRef>? = null,
    val businessId: String? = null,
    val customerId: String? = null,
    val projectId: String? = null
)
