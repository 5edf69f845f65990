package com.rensaro.netWorth

/**
 * A titled group of accounts with the group's own summary.
 */
data class BreakdownAccountGroup(
    val title: String, val summary: NetWorthSummary, val accounts: List<BreakdownAccount>
)
