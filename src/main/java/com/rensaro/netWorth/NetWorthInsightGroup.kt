package com.rensaro.netWorth

/**
 * Title and total for one account group in the insights.
 */
data class NetWorthInsightGroup(
    val group: AccountGroup,
    val title: String,
    val total: Double,
)
