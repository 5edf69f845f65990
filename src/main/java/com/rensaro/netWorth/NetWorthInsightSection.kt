package com.rensaro.netWorth

/**
 * The total is stored alongside its groups, not computed from them here.
 */
data class NetWorthInsightSection(
    val total: Double,
    val groups: List<NetWorthInsightGroup>,
)
