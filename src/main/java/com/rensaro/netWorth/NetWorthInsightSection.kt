/*
 * Serializable total for one side of net worth, plus its per-group breakdown.
 */
package com.rensaro.netWorth

import kotlinx.serialization.Serializable

@Serializable
data class NetWorthInsightSection(
    val total: Double,
    val groups: List<NetWorthInsightGroup>,
)
