package com.rensaro.netWorth

/**
 * Assets and debt are kept as separate sections, each with its own total.
 */
data class NetWorthInsights(
    val ratio: Int,
    val assets: NetWorthInsightSection,
    val debt: NetWorthInsightSection,
)
