package com.rensaro.netWorth

/**
 * pct may be absent, so callers must handle null.
 */
data class NetWorthSummary(
    val total: Double,
    val diff: Double,
    val pct: Double?,
)
